/*
 * Subclass that drives the lifecycle hooks of AnnounceClassListFragment. During onCreate it
 * registers itself for view notifications and calls AfterInject. After the view is created, it
 * looks up the list view and calls AfterViews. It keeps the inflated root so findViewById can
 * search it, and clears it when the view is destroyed.
 */
package com.welbelia.AnnounceModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbelia.AnnounceModule.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnounceClassListFragment_
        extends AnnounceClassListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in around init_ so that the registration in init_
        // goes to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no root to
        // search.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the view exists before listeners such as onViewChanged look up
        // children.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup goes through this class's findViewById, which searches the stored root view.
        mListView = (ListView) hasViews.findViewById(R.id.AnnounceModule_AnnounceClassList_Listview);
        AfterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AnnounceClassListFragment> {

        @Override
        public AnnounceClassListFragment build() {
            AnnounceClassListFragment_ fragment_ = new AnnounceClassListFragment_();
            // The builder's collected arguments become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
