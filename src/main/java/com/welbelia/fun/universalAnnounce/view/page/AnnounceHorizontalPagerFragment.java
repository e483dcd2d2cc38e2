/*
 * Shows the notices of one location as horizontal pages, one notice per page, and loads further
 * pages as the user swipes. onCreate reads the location name and id from the fragment arguments,
 * and the presenter is built from that id. onViewCreated sets the toolbar title, wires the
 * page-change and empty-view listeners, then starts the first-page load. The presenter reports
 * back through the show/update methods, which switch the ViewAnimator child and create or refresh
 * the pager adapter. That adapter reads each notice from the presenter by position, and the
 * Builder carries name and id, through a Parcel if needed, into the arguments.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceItemListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;

/**
 * The notices of one location (notice class) as horizontal pages, one notice a page; reaching the
 * last loaded page asks for the next page of notices. A page opens the notice's detail.
 */
public class AnnounceHorizontalPagerFragment
        extends AnnounceBaseFragment<AnnounceItemListView, AnnounceItemListPresenter>
        implements AnnounceItemListView<UserInterface> {

    /**
     * Tag of this page, handed out by Builder.getPageTag.
     */
    public static final String PAGE_TAG = AnnounceHorizontalPagerFragment.class.getSimpleName();

    /**
     * Argument keys; they are the same strings as the vertical list fragment's keys.
     */
    public static final String ARG_LocationName = "ARG_LocationName";
    public static final String ARG_LocationId = "ARG_LocationId";

    /**
     * Looked up in onCreateView and null before that.
     */
    ViewPager mViewPager;
    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLinearLayout;

    private String mLocationName;
    private String mLocationId;
    /**
     * Created on the first data update, not in onViewCreated.
     */
    private AnnouncePagerAdapter mAdapter;

    @Override
    public AnnounceItemListPresenter createPresenter() {
        // The id goes through the vertical list's parser, so a missing or non-numeric id gives a
        // presenter for class 0.
        return new AnnounceItemListPresenter(AnnounceVerticalListFragment.parseLocationId(mLocationId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both stay null: the title is null and the id parses to 0.
        if (args != null) {
            mLocationName = args.getString(ARG_LocationName);
            mLocationId = args.getString(ARG_LocationId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.announce_fragment_horizontal_pager, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager_announce_fragment_horizontal_pager);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_horizontal_pager);
        mEmptyLinearLayout = (LinearLayout) view.findViewById(R.id.empty_ll_announce_fragment_horizontal_pager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no toolbar manager the page simply has no title.
        if (getToolBarManager() != null) {
            getToolBarManager().init().setTitle(mLocationName);
        }
        // A new view needs a new adapter bound to the new ViewPager, so the next update builds one
        // instead of refreshing an adapter of the old view.
        mAdapter = null;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The last loaded notice is showing: fetch the next page (ignored at the end).
                if (position >= presenter.getAnnounceItemListCount() - 1) {
                    // With 10 notices loaded, selecting position 9 (9 >= 10 - 1) asks for more;
                    // positions 0 to 8 do not.
                    presenter.loadNextPage();
                }
            }
        });
        // Tapping the empty or failure view restarts from the first page.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });
        // The first load starts only after the views and listeners are set, so the presenter's
        // callbacks find them ready.
        presenter.reLoadFirstPage();
    }

    @Override
    public void showLoadingAnnounceItemListUi(boolean firstPage, boolean pullToRefresh, boolean loadMore) {
        // Only a first-page load swaps in the loading child 1; while later pages load, the current
        // pages stay on screen.
        if (firstPage) {
            mViewAnimator.setDisplayedChild(1);
        }
    }

    @Override
    public void updateAnnounceItemListUi() {
        // Child 0 holds the pager.
        mViewAnimator.setDisplayedChild(0);
        // The first result creates the adapter, whose count is a snapshot of the presenter's list;
        // later results take a new snapshot and notify the pager.
        if (mAdapter == null) {
            mAdapter = new AnnouncePagerAdapter();
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.refresh();
        }
    }

    @Override
    public void showEmptyAnnounceItemListUi() {
        // Empty and failed loads both show child 2.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceItemListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter's cache is cleared before the base class handles the back press.
        presenter.clearCache();
        return super.onBackPressed();
    }

    /**
     * Builds one page per notice from the presenter's list and counts pages from the snapshot in
     * mCount.
     */
    private class AnnouncePagerAdapter extends PagerAdapter {

        // ViewPager requires the count to change only together with notifyDataSetChanged, while the
        // presenter's list may grow before the page is told to update.
        private int mCount = presenter == null ? 0 : presenter.getAnnounceItemListCount();

        void refresh() {
            // Re-reads the count and notifies in the same step, which keeps the pager's count and
            // its notification in step.
            mCount = presenter == null ? 0 : presenter.getAnnounceItemListCount();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.announce_item_list_item, container, false);
            // A null bean leaves the page as an empty row with no click action.
            final AnnounceItemListBean bean = presenter.getAnnounceItemListBean(position);
            if (bean != null) {
                AnnounceVerticalListFragment.bindAnnounceRow(view, bean);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail page is opened with the notice id as a string.
                        getContainerView().showAnnounceDetailPage(getActivity(), String.valueOf(bean.getNoticeId()));
                    }
                });
            }
            // The pager only adds pages that the adapter itself puts into the container; the
            // returned view is the key checked by isViewFromObject.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view, so it can be removed directly.
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt on every data change, since a reload may put other notices at the
         * same positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Holds the location name and id and is Parcelable, so the request for this page can be stored
     * or passed before the fragment exists; create turns the two values into fragment arguments.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceHorizontalPagerFragment> {
        private String mLocationName;
        private String mLocationId;

        public Builder(Context context, String locationName, String locationId) {
            super(context);
            mLocationName = locationName;
            mLocationId = locationId;
        }

        /**
         * Reads in the order writeToParcel writes: name, then id.
         */
        protected Builder(Parcel in) {
            super();
            mLocationName = in.readString();
            mLocationId = in.readString();
        }

        @Override
        public AnnounceHorizontalPagerFragment create() {
            AnnounceHorizontalPagerFragment fragment = new AnnounceHorizontalPagerFragment();
            Bundle args = new Bundle();
            args.putString(ARG_LocationName, mLocationName);
            args.putString(ARG_LocationId, mLocationId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mLocationName);
            dest.writeString(mLocationId);
        }

        /**
         * Creator that Parcelable requires for rebuilding a Builder from a Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
