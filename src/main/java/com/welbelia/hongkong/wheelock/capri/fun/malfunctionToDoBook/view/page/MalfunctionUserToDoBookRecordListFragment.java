/*
 * Shows a user's malfunction to-do bookings as a scrolling list that the presenter fills and
 * pages, with refresh, empty and failure states. The fragment's lifecycle drives the order of
 * calls. onAttach runs the empty argument setup. onViewCreated looks up the views, configures
 * them, attaches listeners and asks the presenter for the first page. The presenter answers
 * through the show* callbacks, which switch the ViewAnimator child and create or refresh the
 * adapter. The adapter reads every row and the row count straight from the presenter, so the
 * presenter is the only holder of list data.
 */
package com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;

/**
 * Malfunction to-do book record list page
 */
public class MalfunctionUserToDoBookRecordListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter> implements MalfunctionToDoBookMultiListView {

    public static final String PAGE_TAG = MalfunctionUserToDoBookRecordListFragment.class.getSimpleName();

    // --------------------------------- view defines ---------------------------------//
    // ui
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Set in initViews and used by the adapter when it creates row holders, so initViews must run
     * before the first adapter is attached.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Kept as a field because the scroll listener reads its child count and first visible position
     * to detect the list bottom.
     */
    private LinearLayoutManager mLinearLayoutManager;

    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    // adapter
    private MalfunctionToDoBookListAdapter mMalfunctionToDoBookListAdapter;
    // --------------------------------- view defines ---------------------------------//


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void findViews(View rootView) {

        // Any of these lookups returns null if the inflated layout lacks that id, and the later
        // listener setup would then fail.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_malfunction_to_do_book_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_malfunction_to_do_book_fragment);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_malfunction_to_do_book_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters.
        return inflater.inflate(R.layout.malfunction_to_do_book_record_fragment_list, container, false);
    }

    @Override
    public MalfunctionToDoBookMultiListPresenter createPresenter() {
        // Each call builds a fresh presenter with no loaded data.
        return new MalfunctionToDoBookMultiListPresenter();
    }

    // data action
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so argument setup here must not touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    // ui action
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView() already returns the view from onCreateView at this point. Lookup must come
        // before initUI, which dereferences the found views.
        findViews(getView());
        initUI();

        // The first page is requested only after the listeners are attached, so a quick result can
        // already be shown and acted on.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onViewCreated, and lets the
        // presenter decide whether to reload.
        presenter.checkRefresh();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {

        getToolBarManager().setTitle(R.string.malfunction_to_do_book_record_fragment_title_client);

        // recycle view
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {

        // swipe listener for refresh
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    /**
                     * Called when a swipe gesture triggers a refresh.
                     */
                    @Override
                    public void onRefresh() {
                        presenter.reLoadFirstPage();
                    }
                }
        );

        // recycler view listener for load more
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (positive dy) can trigger paging; upward scrolls and dy of
                // zero are ignored.
                if (dy > 0) { // scroll to next

                    int childCount = mLinearLayoutManager.getChildCount();
                    int fistItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = mLinearLayoutManager.getItemCount();

                    // Visible rows plus first visible index reaching the item count means the last
                    // row is on screen. For example, 5 visible rows starting at index 15 with 20
                    // items gives 20 >= 20, so the next page is requested.
                    if (childCount + fistItemPosition >= totalItemCount) { // reach the bottom
                        presenter.loadNextPage();
                    }
                }
            }
        });

        // text action on empty view
        mEmptyTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The empty and failure texts both act as retry buttons that restart from
                        // the first page, like a swipe refresh.
                        presenter.reLoadFirstPage();
                    }
                }
        );

        // text action on failed view
        mFailTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.reLoadFirstPage();
                    }
                }
        );
    }

    // async call back

    @Override
    public void showMalfunctionToDoBookListUi() {

        // The adapter is reused only when both it and the RecyclerView's adapter exist. Otherwise
        // a new one is built and attached, which also triggers the first bind.
        if (mMalfunctionToDoBookListAdapter != null && mRecyclerView.getAdapter() != null) {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        } else {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookListAdapter();
            mRecyclerView.setAdapter(mMalfunctionToDoBookListAdapter);
        }

        // Child 0 holds the list. The loading, empty and failure callbacks show children 1, 2 and
        // 3.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean isFirstRequest, boolean isFirstPage, boolean isEnd) {


        // Only the first request switches to the loading child, so later page loads keep the
        // current list visible.
        if (isFirstRequest) {
            mViewAnimator.setDisplayedChild(1);
        }

        // The refresh spinner is stopped only for requests beyond the first page; first-page
        // requests leave its state as it is.
        if (!isFirstPage) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyMalfunctionToDoBookListUi() {

        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionToDoBookListUi() {
        // The spinner is stopped before the failure child is shown, so a swipe refresh that fails
        // does not keep spinning.
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * The selection and time-pick callbacks are empty, so these events have no effect on this
     * page.
     */
    @Override
    public void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean obj) {

    }

    private void initArgs() {
    }


    // inner

    public static class MalfunctionToDoBookVh extends RecyclerView.ViewHolder {

        /**
         * Filled once in the constructor so binding can reuse the lookups for each recycled row.
         */
        TextView mDateTv;
        TextView mTimeTv;
        TextView mStateTv;

        private static MalfunctionToDoBookVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new MalfunctionToDoBookVh(inflater.inflate(R.layout.malfunction_to_do_book_record_item_list, parent, false));
        }

        public MalfunctionToDoBookVh(View itemView) {
            super(itemView);

            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_malfunction_to_do_book_record_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_malfunction_item_list);
        }
    }

    /**
     * Replaces dashes with slashes and expects at least three dash-separated parts; "aaaa-bb-cc"
     * becomes "aaaa/bb/cc", and any parts after the third are dropped.
     */
    private String getDate(String resp8Year){
            String[] strs = resp8Year.split("-");
        return strs[0] + "/" + strs[1] + "/" + strs[2];
    }

    /**
     * Keeps the first two colon-separated parts, so "12:05:30" becomes "12:05"; the input needs at
     * least one colon.
     */
    private String getTime(String resp8Year){
        String[] strs = resp8Year.split(":");
        return strs[0] + ":" + strs[1];
    }


    public class MalfunctionToDoBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;

            // Every row uses the same holder type, so viewType is not consulted.
            holder = MalfunctionToDoBookVh.newHolder(mLayoutInflater, parent);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MalfunctionToDoBookVh vh = (MalfunctionToDoBookVh) holder;

            // get data
            final MalfunctionToDoBookBean malfunctionToDoBookBean = presenter.getMalfunctionToDoBookBean8Position(position);

            // The booking time must contain a "T" between the date and time parts, as in
            // "aaaa-bb-ccT12:05:30". strs[0] goes to getDate and strs[1] goes to getTime.
            String[] strs = malfunctionToDoBookBean.getBookTime().split("T");
            vh.mDateTv.setText(getDate(strs[0]));
            vh.mTimeTv.setText(getTime(strs[1]));


            // Status codes 1 to 4 each map to a label. Any other code sets no text on mStateTv.
            switch (malfunctionToDoBookBean.getStatus()){
                case 1:
                    vh.mStateTv.setText(R.string.malfunction_state_list_fragment_cancel);
                    break;
                case 2:
                    vh.mStateTv.setText(R.string.malfunction_multi_fragment_list_noShow);
                    break;
                case 3:
                    vh.mStateTv.setText(R.string.malfunction_multi_fragment_list_arrive);
                    break;
                case 4:
                    vh.mStateTv.setText(R.string.malfunction_multi_fragment_list_no_show);
                    break;
            }
        }


        @Override
        public int getItemCount() {
            // The count comes live from the presenter, so notifyDataSetChanged in
            // showMalfunctionToDoBookListUi picks up newly loaded pages.
            return presenter.getMalfunctionToDoBookBeanListSize();
        }
    }

    @Override
    public void afterPickStartTime(String str) {

    }

    @Override
    public void afterPickEndTime(String str) {

    }


    /**
     * Carries no state of its own. writeToParcel writes nothing and the Parcel constructor reads
     * nothing, so a parceled copy matches the original.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionUserToDoBookRecordListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public MalfunctionUserToDoBookRecordListFragment create() {
            MalfunctionUserToDoBookRecordListFragment fragment = new MalfunctionUserToDoBookRecordListFragment();
            // An empty arguments Bundle is attached, so getArguments() on the created fragment is
            // non-null.
            fragment.setArguments(new Bundle());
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
        }

        /**
         * Required by Parcelable to rebuild Builders; newArray returns an array of nulls of the
         * requested size.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
