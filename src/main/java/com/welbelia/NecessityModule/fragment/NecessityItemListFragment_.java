/*
 * Adds argument injection and view binding to NecessityItemListFragment. onCreate makes this
 * instance's notifier current, registers the fragment on it, copies the class argument into
 * mNecessityClass and calls AfterInject before super.onCreate. It then restores the previous
 * notifier. onCreateView keeps the root view, inflating a default list layout when the parent
 * returns none. onViewCreated fires the notifier, which binds mListView and calls AfterViews.
 * FragmentBuilder_ stores the class in the argument bundle under the key onCreate reads.
 */
package com.welbelia.NecessityModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.bean.NecessityClass;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NecessityItemListFragment_
    extends NecessityItemListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder setter and injectFragmentArguments_, whose literal string equals
     * it.
     */
    public final static String M_NECESSITY_CLASS_ARG = "mNecessityClass";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lets init_ register on this instance's notifier; restoring the
        // previous one afterwards keeps the swap local to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // AfterInject runs here, ahead of super.onCreate, which gives the parent's onCreateView
        // the mUiFactory it needs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the factory's layout; the fallback layout is used only if that
        // yields null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.sample_fragment_class_listview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        AfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated and leads to onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NecessityItemListFragment_.FragmentBuilder_ builder() {
        return new NecessityItemListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the list before AfterViews, which reads mListView.
        mListView = ((ListView) hasViews.findViewById(R.id.LifeModule_NecessityItemList_Listview));
        AfterViews();
    }

    private void injectFragmentArguments_() {
        // Without arguments, or without the key, mNecessityClass keeps its existing value.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(M_NECESSITY_CLASS_ARG)) {
                mNecessityClass = ((NecessityClass) args_.getSerializable("mNecessityClass"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NecessityItemListFragment_.FragmentBuilder_, NecessityItemListFragment>
    {


        @Override
        public NecessityItemListFragment build() {
            // The fragment receives the builder's bundle, which onCreate later reads.
            NecessityItemListFragment_ fragment_ = new NecessityItemListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NecessityItemListFragment_.FragmentBuilder_ mNecessityClass(NecessityClass mNecessityClass) {
            args.putSerializable(NecessityItemListFragment_.M_NECESSITY_CLASS_ARG, mNecessityClass);
            return this;
        }

    }

}
