/*
 * Adds view binding and setup hooks to NecessityClassListFragment through the AndroidAnnotations
 * notifier mechanism. In onCreate it registers itself with its own notifier and runs AfterInject.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged to bind the list view and then run AfterViews. A nested builder creates instances
 * that carry their arguments.
 */
package com.welbelia.NecessityModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbelia.NecessityModule.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NecessityClassListFragment_
    extends NecessityClassListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NecessityClassListFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land here rather
        // than on any outer notifier. The previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views only within the stored root, so it returns null before onCreateView and after
     * onDestroyView.
     */
    public android.view.View findViewById(int resId) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(resId);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent class supplies no view, the class-list layout is inflated instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.sample_fragment_class_listview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        AfterInject();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so mListView is bound before AfterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NecessityClassListFragment_.FragmentBuilder_ builder() {
        return new NecessityClassListFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.LifeModule_NecessityClassList_Listview));
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NecessityClassListFragment_.FragmentBuilder_, NecessityClassListFragment>
    {


        @Override
        public NecessityClassListFragment build() {
            // The builder's collected arguments are set on the generated subclass, so the hooks
            // above are active.
            NecessityClassListFragment_ fragment_ = new NecessityClassListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
