/*
 * Subclass that ties the fragment's setup hooks to the Android lifecycle. onCreate calls
 * AfterInject before the parent's onCreate; onCreateView inflates R.layout.fragment_listview when
 * the parent supplies no view; onViewCreated notifies the registered listener, which binds
 * mListView from R.id.contentLv and calls AfterViews. AfterInject thus runs before AfterViews, and
 * mListView is set before AfterViews reads it.
 */
package com.welbelia.InboxModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbelia.InboxModule.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InboxClassListFragment_
    extends InboxClassListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current while init_ registers this as its listener,
        // and the previous notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since every lookup goes through
     * contentView_.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only when the parent
        // returns null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_listview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent call so findViewById stops returning views from the destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        AfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent has handled the view, so binding repeats for every
        // new view, including after reAttach.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InboxClassListFragment_ .FragmentBuilder_ builder() {
        return new InboxClassListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast requires contentLv in the layout to be a ListView.
        mListView = ((ListView) hasViews.findViewById(R.id.contentLv));
        AfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InboxClassListFragment_.FragmentBuilder_ , InboxClassListFragment>
    {


        @Override
        public InboxClassListFragment build() {
            InboxClassListFragment_ fragment_ = new InboxClassListFragment_();
            // The args collected by FragmentBuilder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
