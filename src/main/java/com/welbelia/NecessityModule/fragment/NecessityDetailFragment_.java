/*
 * Adds argument injection, view lookup and click wiring to NecessityDetailFragment. In onCreate it
 * installs its own notifier and registers itself on it. It then copies the class and item
 * arguments into fields and calls AfterInject, all before super.onCreate runs. onCreateView keeps
 * the root view so findViewById can search it. onViewCreated then fires the notifier, which calls
 * onViewChanged: that binds four views, attaches the map, favourite, phone and web click handlers,
 * and finally calls AfterViews. FragmentBuilder_ stores the two arguments in a bundle under the
 * same keys that onCreate reads back.
 */
package com.welbelia.NecessityModule.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NecessityDetailFragment_
    extends NecessityDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; the literal strings
     * passed to getSerializable there equal these values, so a rename must change both places.
     */
    public final static String M_NECESSITY_CLASS_ARG = "mNecessityClass";
    public final static String M_NECESSITY_ITEM_ARG = "mNecessityItem";
    /**
     * Root view returned by the parent's onCreateView; it is null before the view is created and
     * after onDestroyView, and findViewById returns null in those windows.
     */
    private View contentView_;
    /**
     * Per-instance notifier; it holds the listener registered in init_ and is fired once per
     * created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current lets registerOnViewChangedListener in init_
        // attach to it; restoring the previous notifier afterwards limits the swap to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the fields taken from the arguments and the work done in
        // AfterInject are ready before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Gives HasViews lookups a view to search; without a content view every lookup yields null,
     * and onViewChanged then assigns null fields.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's root so later lookups search the inflated layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root stops lookups from reaching a destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Called after the arguments are injected, so AfterInject sees mNecessityClass and
        // mNecessityItem when they were supplied.
        AfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated; the only listener registered here is this
        // fragment, so this leads to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NecessityDetailFragment_.FragmentBuilder_ builder() {
        return new NecessityDetailFragment_.FragmentBuilder_();
    }

    /**
     * Assigns the view fields first, then attaches click handlers; a handler is attached only when
     * its view is found, so a layout without one of those ids silently loses that action. The
     * favourite ToggleButton is both stored in a field and given a click handler.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.LifeModule_NecessityDetail_Listview));
        mCirclePageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.LifeModule_NecessityDetail_imageViewpagerIndicator));
        mFavouriteToggleButton = ((ToggleButton) hasViews.findViewById(R.id.LifeModule_NecessityDetail_ToggleButton_favourite));
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.LifeModule_NecessityDetail_imageViewpager));
        {
            View view = hasViews.findViewById(R.id.LifeModule_NecessityDetail_btn_map);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NecessityDetailFragment_.this.map();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.LifeModule_NecessityDetail_ToggleButton_favourite);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NecessityDetailFragment_.this.favourite();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.LifeModule_NecessityDetail_btn_phone);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NecessityDetailFragment_.this.phone();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.LifeModule_NecessityDetail_btn_web);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NecessityDetailFragment_.this.web();
                    }

                });
            }
        }
        // Called last, so AfterViews can rely on all four fields and the click handlers being in
        // place.
        AfterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or with a key absent, the matching field keeps its existing value.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(M_NECESSITY_CLASS_ARG)) {
                mNecessityClass = ((NecessityClass) args_.getSerializable("mNecessityClass"));
            }
            if (args_.containsKey(M_NECESSITY_ITEM_ARG)) {
                mNecessityItem = ((NecessityItem) args_.getSerializable("mNecessityItem"));
            }
        }
    }

    /**
     * Each setter writes one serializable argument and returns the builder for chaining; build
     * creates the fragment and hands it the accumulated bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<NecessityDetailFragment_.FragmentBuilder_, NecessityDetailFragment>
    {


        @Override
        public NecessityDetailFragment build() {
            NecessityDetailFragment_ fragment_ = new NecessityDetailFragment_();
            // The bundle set here is what injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public NecessityDetailFragment_.FragmentBuilder_ mNecessityClass(NecessityClass mNecessityClass) {
            args.putSerializable(NecessityDetailFragment_.M_NECESSITY_CLASS_ARG, mNecessityClass);
            return this;
        }

        public NecessityDetailFragment_.FragmentBuilder_ mNecessityItem(NecessityItem mNecessityItem) {
            args.putSerializable(NecessityDetailFragment_.M_NECESSITY_ITEM_ARG, mNecessityItem);
            return this;
        }

    }

}
