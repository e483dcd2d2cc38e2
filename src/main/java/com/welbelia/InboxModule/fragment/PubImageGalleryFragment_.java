/*
 * Extends PubImageGalleryFragment with the wiring it depends on. In onCreate, the start index and
 * the url list are copied from the fragment arguments into mItemIndex and mUrlList. The view is
 * inflated from fragment_image_gallery when the parent returns none. After onViewCreated, the
 * gallery FrameLayout is looked up and initView runs. FragmentBuilder_ writes both values under
 * the same keys that the injection reads. findViewById searches only this fragment's own content
 * view.
 */
package com.welbelia.InboxModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbelia.InboxModule.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PubImageGalleryFragment_
    extends PubImageGalleryFragment
    implements HasViews, OnViewChangedListener
{

    public final static String M_ITEM_INDEX_ARG = "mItemIndex";
    public final static String M_URL_LIST_ARG = "mUrlList";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only around init_, so the registration in init_
        // lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (this.contentView_ == null) {
            return null;
        }
        return (this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent wins; the layout is inflated only when the parent returns
        // null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById answers null between onDestroyView and the next
        // onCreateView.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only now that contentView_ is set, so the lookup there can find the
        // gallery layout.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PubImageGalleryFragment_.FragmentBuilder_ builder() {
        return new PubImageGalleryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        galleryFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.contentFl_image_gallery_fragment));

        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field is set only when its key is present, so a missing key leaves that field
            // as it was.
            if (args_.containsKey(M_ITEM_INDEX_ARG)) {
                mItemIndex = args_.getInt(M_ITEM_INDEX_ARG);
            }
            if (args_.containsKey(M_URL_LIST_ARG)) {
                mUrlList = args_.getStringArrayList(M_URL_LIST_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PubImageGalleryFragment_.FragmentBuilder_, PubImageGalleryFragment>
    {


        @Override
        public PubImageGalleryFragment build() {
            PubImageGalleryFragment_ fragment_ = new PubImageGalleryFragment_();
            // The builder's accumulated arguments become the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PubImageGalleryFragment_.FragmentBuilder_ mItemIndex(int mItemIndex) {
            args.putInt(M_ITEM_INDEX_ARG, mItemIndex);
            return this;
        }

        public PubImageGalleryFragment_.FragmentBuilder_ mUrlList(ArrayList<String> mUrlList) {
            args.putStringArrayList(M_URL_LIST_ARG, mUrlList);
            return this;
        }

    }

}
