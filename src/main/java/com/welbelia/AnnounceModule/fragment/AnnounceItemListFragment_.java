/*
 * Subclass of AnnounceItemListFragment that fills mAnnounceClass from its argument bundle before
 * the parent's onCreate runs. It keeps the view returned by the parent's onCreateView so
 * findViewById can search it. FragmentBuilder_ puts the announce class into the arguments under
 * M_ANNOUNCE_CLASS_ARG and builds an instance of this subclass, and once the view exists the
 * instance's notifier is told the views changed.
 */
package com.welbelia.AnnounceModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.AnnounceModule.bean.AnnounceClass;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnounceItemListFragment_
    extends AnnounceItemListFragment
    implements HasViews
{

    /**
     * Key under which the builder stores the announce class and injectFragmentArguments_ reads it
     * back.
     */
    public final static String M_ANNOUNCE_CLASS_ARG = "mAnnounceClass";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed globally while init_ and the parent's onCreate
        // run, so listeners registered then attach to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // returns null.
        if (this.contentView_ == null) {
            return null;
        }
        return (this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AnnounceItemListFragment_.FragmentBuilder_ builder() {
        return new AnnounceItemListFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no entry under the key, mAnnounceClass keeps whatever value it
        // already had.
        if (args_!= null) {
            if (args_.containsKey(M_ANNOUNCE_CLASS_ARG)) {
                mAnnounceClass = ((AnnounceClass) args_.getSerializable(M_ANNOUNCE_CLASS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AnnounceItemListFragment_.FragmentBuilder_, AnnounceItemListFragment>
    {


        @Override
        public AnnounceItemListFragment build() {
            AnnounceItemListFragment_ fragment_ = new AnnounceItemListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AnnounceItemListFragment_.FragmentBuilder_ mAnnounceClass(AnnounceClass AnnounceClass) {
            args.putSerializable(M_ANNOUNCE_CLASS_ARG, AnnounceClass);
            return this;
        }

    }

}
