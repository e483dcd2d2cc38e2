/*
 * Shows the notices of one location as a vertical, paged list with pull to refresh and loads more
 * as the user scrolls. onCreate reads the location name and id from the arguments, and the
 * presenter is built from the parsed id. onViewCreated sets the toolbar title, the layout manager
 * and listeners, then starts the first-page load. The presenter calls back through the show/update
 * methods, which switch ViewAnimator children, stop the refresh spinner and create or notify the
 * adapter. The adapter reads count and notices live from the presenter, and bindAnnounceRow fills
 * a row for both this list and the horizontal pager.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceItemListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;

/**
 * The notices of one location (notice class) as a vertical, paged list with pull to refresh. A
 * row opens the notice's detail through the container.
 */
public class AnnounceVerticalListFragment
        extends AnnounceBaseFragment<AnnounceItemListView, AnnounceItemListPresenter>
        implements AnnounceItemListView<UserInterface> {

    public static final String PAGE_TAG = AnnounceVerticalListFragment.class.getSimpleName();

    public static final String ARG_LocationName = "ARG_LocationName";
    public static final String ARG_LocationId = "ARG_LocationId";

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLinearLayout;

    private String mLocationName;
    private String mLocationId;
    private AnnounceItemListAdapter mAdapter;

    @Override
    public AnnounceItemListPresenter createPresenter() {
        // A missing or non-numeric id gives a presenter for class 0.
        return new AnnounceItemListPresenter(parseLocationId(mLocationId));
    }

    /**
     * The location id is the notice class id; one that is not a number gives 0.
     */
    static long parseLocationId(String locationId) {
        // "42" gives 42; "abc", null and a number past the long range such as
        // "99999999999999999999" each throw and give 0.
        try {
            return Long.parseLong(locationId);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the title stays null and the id parses to 0.
        if (args != null) {
            mLocationName = args.getString(ARG_LocationName);
            mLocationId = args.getString(ARG_LocationId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.announce_fragment_item_list, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_announce_fragment_item_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_item_list);
        mEmptyLinearLayout = (LinearLayout) view.findViewById(R.id.empty_ll_announce_fragment_item_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no toolbar manager the page has no title.
        if (getToolBarManager() != null) {
            getToolBarManager().init().setTitle(mLocationName);
        }
        // A new view gets a new adapter, bound to the new RecyclerView, on the next update.
        mAdapter = null;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // A vertical divider is drawn between rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Pulling down restarts from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that shows the last row asks for the next page; the
                // presenter drops the call while a load runs or once the end is reached.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    // With 20 rows, a downward scroll that shows row 19 (19 >= 20 - 1) asks for
                    // more.
                    presenter.loadNextPage();
                }
            }
        });
        // Tapping the empty or failure view reloads the first page.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });
        // The first load starts after the views and listeners are ready for the presenter's
        // callbacks.
        presenter.reLoadFirstPage();
    }

    @Override
    public void showLoadingAnnounceItemListUi(boolean firstPage, boolean pullToRefresh, boolean loadMore) {
        // Only a first-page load shows the loading child 1; later pages load under the visible
        // rows.
        if (firstPage) {
            mViewAnimator.setDisplayedChild(1);
        }
        // A load the user did not start by pulling hides the spinner; a pulled load leaves it
        // running.
        if (!pullToRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void updateAnnounceItemListUi() {
        // Child 0 holds the list.
        mViewAnimator.setDisplayedChild(0);
        if (mAdapter == null) {
            mAdapter = new AnnounceItemListAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // The adapter reads its count from the presenter on each call, so a plain notify shows
            // the grown or reloaded list.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyAnnounceItemListUi() {
        // Empty and failure share child 2.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceItemListUi() {
        // A failed load also stops the pull-to-refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public boolean onBackPressed() {
        // The item list cache is shared by all list pages, so it is dropped on leaving.
        presenter.clearCache();
        return super.onBackPressed();
    }

    /**
     * Fills one notice row: the title, the publishing date and the new / important tags, each
     * shown only when the module's configurator asks for it.
     */
    static void bindAnnounceRow(View itemView, AnnounceItemListBean bean) {
        // The configurator is read on every bind, so a changed setting shows up on the next bound
        // row.
        AnnounceConfigurator config = UniversalAnnounceModule.getInstance().getAnnounceConfig();
        TextView titleTv = (TextView) itemView.findViewById(R.id.tv_estateinfo_title);
        TextView dateTv = (TextView) itemView.findViewById(R.id.tv_release_date);
        // A null title becomes an empty string, so a tag is never put in front of the text "null".
        String title = bean.getTitle() == null ? "" : bean.getTitle();
        // The tag goes in front of the title: important wins over new.
        if (config.isShowNewOrImportantTag_ItemList()) {
            if (bean.isImportantNotice()) {
                // A notice that is both important and new gets only the important tag.
                title = itemView.getContext().getString(R.string.AnnounceModule_tag_important) + " " + title;
            } else if (bean.isNewNotice()) {
                title = itemView.getContext().getString(R.string.AnnounceModule_tag_new) + " " + title;
            }
        }
        titleTv.setText(title);
        // Visibility is set in both branches because a recycled row keeps the state of the notice
        // it showed before.
        if (config.isShowPubDate_ItemList()) {
            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(bean.getPubDate());
        } else {
            dateTv.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the presenter's notices; it keeps no list of its own.
     */
    private class AnnounceItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announce_item_list_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            bindAnnounceRow(holder.itemView, presenter.getAnnounceItemListBean(position));
            // The listener is set again on every bind, replacing the one of the row's earlier
            // notice.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because rows can move after binding;
                    // NO_POSITION means the row is being removed or not yet placed, and the click
                    // is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AnnounceItemListBean bean = presenter.getAnnounceItemListBean(adapterPosition);
                    if (bean != null) {
                        getContainerView().showAnnounceDetailPage(getActivity(), String.valueOf(bean.getNoticeId()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is 0 while there is no presenter.
            return presenter == null ? 0 : presenter.getAnnounceItemListCount();
        }
    }

    /**
     * Carries the location name and id and is Parcelable, so the request for this page can be
     * stored or passed; create turns them into the fragment's arguments.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceVerticalListFragment> {
        private String mLocationName;
        private String mLocationId;

        public Builder(Context context, String locationName, String locationId) {
            super(context);
            mLocationName = locationName;
            mLocationId = locationId;
        }

        /**
         * Reads in the same order writeToParcel writes: name, then id.
         */
        protected Builder(Parcel in) {
            super();
            mLocationName = in.readString();
            mLocationId = in.readString();
        }

        @Override
        public AnnounceVerticalListFragment create() {
            AnnounceVerticalListFragment fragment = new AnnounceVerticalListFragment();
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
