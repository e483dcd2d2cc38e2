/*
 * Shows a pageable list of malfunction to-do bookings for one building, floor and unit, and lets
 * the user change a booking's status or add one. The arguments bundle written by Builder.create is
 * read in createPresenter to build two presenters: the list presenter that loads pages and serves
 * rows by position, and the operation presenter that sends status changes. onViewCreated runs
 * uiAction, which finds views, sets up the toolbar and listeners, requests the first page and
 * attaches the operation presenter. The list presenter answers through the show*Ui callbacks,
 * which switch the ViewAnimator between content (0), loading (1), empty (2) and fail (3). A
 * successful add or update reloads the first page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookOperationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookOperationsView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;

import org.joda.time.DateTime;

/**
 * Acts as the view for the list presenter, as the listener for the booking dialog and as the view
 * for the operation presenter, so each of them can call back into this one fragment.
 */
public class MalfunctionToDoBookMultiListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter> implements MalfunctionToDoBookMultiListView, MalfunctionToDoBookView, MalfunctionToDoBookOperationsView {
    /**
     * Simple class name used as the page tag, which Builder.getPageTag returns.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookMultiListFragment.class.getSimpleName();

    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    private MalfunctionToDoBookListAdapter mMalfunctionToDoBookListAdapter;

    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    ViewAnimator mViewAnimator;

    TextView mEmptyTv;

    TextView mFailTv;

    TextView mUnitTv;

    TextView mStateTv;

    Button mAddBtn;
    /**
     * Argument keys shared by Builder.create, which writes them, and by createPresenter and
     * initViews, which read them back.
     */
    public static final String ARG_Building = "ARG_Building";
    public static final String ARG_Floor = "ARG_Floor";
    public static final String ARG_Unit = "ARG_Unit";
    public static final String ARG_MalfunctionToDoBookStateId = "ARG_MalfunctionToDoBookStateId";
    /**
     * Set in createPresenter from the arguments; a value of 1 switches the header to the cancel
     * text, hides the add button and makes each row show its cancel time instead of action
     * buttons.
     */
    private int lMalfunctionToDoBookStateId;
    /**
     * Built in createPresenter with the same address and state as the list presenter, and attached
     * to this fragment in uiAction.
     */
    private MalfunctionToDoBookOperationPresenter mOperationPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_multi_fragment_list, container,
                false);
    }

    @Override
    public MalfunctionToDoBookMultiListPresenter createPresenter() {

        // getArguments must not be null here, so the fragment has to be created through
        // Builder.create; getInt yields 0 if the state key is absent.
        String lBuilding = getArguments().getString(ARG_Building);
        String lFloor = getArguments().getString(ARG_Floor);
        String lUnit = getArguments().getString(ARG_Unit);
        lMalfunctionToDoBookStateId = getArguments().getInt(ARG_MalfunctionToDoBookStateId);
        mOperationPresenter = new MalfunctionToDoBookOperationPresenter(
                lBuilding,
                lFloor,
                lUnit,
                lMalfunctionToDoBookStateId
        );
        return new MalfunctionToDoBookMultiListPresenter(lMalfunctionToDoBookStateId, lBuilding,
                lFloor, lUnit, 2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction only calls initArgs, whose body is empty.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView is not null here because uiAction runs from onViewCreated, after the inflated
        // view has been returned.
        findViews(getView());
        initUI();
        // The first page is requested before the operation presenter is attached, so list
        // callbacks can arrive before status operations are able to report back.
        presenter.reLoadFirstPage();
        mOperationPresenter.attachView(this);
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_malfunction_multi_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_malfunction_multi_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_multi_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_multi_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_multi_fragment_list);
        mUnitTv = (TextView) view.findViewById(R.id.UnitTv_malfunction_multi_fragment_list);
        mStateTv = (TextView) view.findViewById(R.id.stateTv_malfunction_multi_head_list);
        mAddBtn = (Button) view.findViewById(R.id.AddBtn_malfunction_multi_list_fragment);
    }

    public void reLoadFirstPage() {
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which lets the list presenter decide whether data changed while
        // the page was hidden needs reloading.
        presenter.checkRefresh();
    }


    /**
     * 初始化 UI
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The toolbar save slot shows a message icon; its click re-reads the address arguments at
        // click time and opens the message notification list page for that same address.
        getToolBarManager().showSave(true)
                .setTitle(R.string.malfunction_to_do_book_title)
                .setRightImg(R.mipmap.message_ic)
                .clickSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lBuilding = getArguments().getString(ARG_Building);
                        String lFloor = getArguments().getString(ARG_Floor);
                        String lUnit = getArguments().getString(ARG_Unit);
                        showMsgNotificationListPage(getActivity(), MalfunctionToDoBookMultiListFragment.this,
                                lBuilding,
                                lFloor,
                                lUnit);
                    }
                });
        // The layout manager is kept in a field because the scroll listener reads its child count
        // and positions to detect the end of the list.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());

        String lBuilding = getArguments().getString(ARG_Building);
        String lFloor = getArguments().getString(ARG_Floor);
        String lUnit = getArguments().getString(ARG_Unit);
        // Label text is the unit resource string, one space, then the address formatted by
        // Helper_address from building, floor and unit.
        mUnitTv.setText(getResourceString(R.string.malfunction_multi_fragment_list_unit) + " " +
                Helper_address.getAddressClerkFormatString(lBuilding, lFloor, lUnit));
        if (lMalfunctionToDoBookStateId == 1) {
            mStateTv.setText(R.string.malfunction_multi_fragment_list_head_cancel);
            mAddBtn.setVisibility(View.GONE);
        } else {
            mStateTv.setText(R.string.malfunction_multi_fragment_list_head_state);
        }
    }


    /**
     * 设置监听
     */
    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count; with 10 rows on screen, the first visible at
                // position 40 and 50 items in total, 10 + 40 >= 50 and the next page is requested,
                // on each scroll event while that holds.
                if (dy > 0) {
                    if (mLinearLayoutManager.getChildCount() + mLinearLayoutManager
                            .findFirstVisibleItemPosition() >= mLinearLayoutManager
                            .getItemCount()) {
                        presenter.loadNextPage();
                    }
                }

            }
        });
        // Tapping the empty or fail message is the retry path, reloading from the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reLoadFirstPage();
            }
        });
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is given this fragment as its listener, so its confirm button ends in
                // onConfirmBtnClick with the typed reason.
                new MalfunctionToDoBookDialog(getActivity(), MalfunctionToDoBookMultiListFragment.this).show();
            }
        });
    }

    @Override
    public void showMalfunctionToDoBookListUi() {
        // The adapter is reused only while it still exists and is set on the current RecyclerView;
        // after the view is recreated the new RecyclerView has no adapter, so a fresh one is made
        // and attached.
        if (mMalfunctionToDoBookListAdapter != null && mRecyclerView.getAdapter() != null) {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        } else {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookListAdapter();
            mRecyclerView.setAdapter(mMalfunctionToDoBookListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean pullToRefresh, boolean readCache, boolean isFromPaging) {
        // A pull-to-refresh load shows the loading child; when not reading from cache the swipe
        // spinner is stopped, so the in-list indicator does not linger.
        if (pullToRefresh) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!readCache) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyMalfunctionToDoBookListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionToDoBookListUi() {
        // A failed load stops the swipe spinner before showing the fail child, otherwise it would
        // keep spinning over the error message.
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Row holder for one booking: date and time texts, a cancel time text, and a state row holding
     * the arrive, no-show and cancel buttons.
     */
    public static class MalfunctionToDoBookVh extends RecyclerView.ViewHolder {
        TextView mDateTv;

        TextView mTimeTv;

        TextView mCancelTimeTvt;

        TextView mArriveTv;

        TextView mNoShowTv;

        TextView mCancelTv;

        LinearLayout mStateLl;

        /**
         * Inflated with attachToRoot false because RecyclerView attaches the row view itself.
         */
        private static MalfunctionToDoBookVh newHolder(LayoutInflater layoutInflater,
                                                       ViewGroup parent) {
            View view = layoutInflater
                    .inflate(R.layout.malfunction_to_do_book_multi_item_list, parent, false);
            return new MalfunctionToDoBookVh(view);
        }

        public MalfunctionToDoBookVh(View itemView) {
            super(itemView);
            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_malfunction_multi_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mCancelTimeTvt = (TextView) itemView.findViewById(R.id.cancelTimeTv_malfunction_item_list);
            mArriveTv = (TextView) itemView.findViewById(R.id.arriveTv_malfunction_item_list);
            mNoShowTv = (TextView) itemView.findViewById(R.id.noShowTv_malfunction_item_list);
            mCancelTv = (TextView) itemView.findViewById(R.id.cancelTv_malfunction_item_list);
            mStateLl = (LinearLayout) itemView.findViewById(R.id.stateLl_malfunction_item_list);
        }
    }

    public class MalfunctionToDoBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MalfunctionToDoBookVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder builds only MalfunctionToDoBookVh.
            MalfunctionToDoBookVh vh = (MalfunctionToDoBookVh) holder;
            final MalfunctionToDoBookBean lItem = presenter
                    .getMalfunctionToDoBookBean8Position(position);
            // Joda patterns give the date as year/month/day and the time as 24-hour hours:minutes
            // from the same DateTime.
            DateTime lDateTime = lItem.getBookDateTime();
            vh.mDateTv.setText(lDateTime.toString("yyyy/MM/dd"));
            vh.mTimeTv.setText(lDateTime.toString("HH:mm"));
            // In state 1 the action row is hidden and the cancel time is shown, formatted by
            // getCancelTime from the item's raw string.
            if (lMalfunctionToDoBookStateId == 1) {
                vh.mStateLl.setVisibility(View.GONE);
                vh.mCancelTimeTvt.setVisibility(View.VISIBLE);
                vh.mCancelTimeTvt.setText(getCancelTime(lItem.getCancelTime()));
            } else {
                // Otherwise status 2 shows the action buttons; status 3 shows the arrive text and
                // any other status the no-show text, both in the cancel time view.
                if (lItem.getStatus() == 2){
                    vh.mStateLl.setVisibility(View.VISIBLE);
                    vh.mCancelTimeTvt.setVisibility(View.GONE);
                } else {
                    vh.mStateLl.setVisibility(View.GONE);
                    vh.mCancelTimeTvt.setVisibility(View.VISIBLE);
                    if (lItem.getStatus() == 3) {
                        vh.mCancelTimeTvt.setText(R.string.malfunction_multi_fragment_list_arrive);
                    } else {
                        vh.mCancelTimeTvt.setText(R.string.malfunction_multi_fragment_list_no_show);
                    }
                }
            }
            // Listeners are set again on every bind so that a recycled holder sends the item now
            // at this position; arrive, no-show and cancel pass 2, 3 and 4 as the first argument,
            // with the item's book time and id.
            vh.mArriveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationPresenter.AddMalfunctionToDoBookArg1(
                            2,
                            lItem.getBookTime(),
                            lItem.getMalfunctionToDoBookId()
                    );
                }
            });
            vh.mNoShowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationPresenter.AddMalfunctionToDoBookArg1(
                            3,
                            lItem.getBookTime(),
                            lItem.getMalfunctionToDoBookId()
                    );
                }
            });
            vh.mCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationPresenter.AddMalfunctionToDoBookArg1(
                            4,
                            lItem.getBookTime(),
                            lItem.getMalfunctionToDoBookId()
                    );
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the presenter, so notifyDataSetChanged in
            // showMalfunctionToDoBookListUi picks up its current list size.
            return presenter.getMalfunctionToDoBookBeanListSize();
        }

    }


    private void initArgs() {
    }

    /**
     * Carries the address and state id needed to build the fragment, and is Parcelable so it can
     * be written into a Parcel and rebuilt through CREATOR.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookMultiListFragment> implements Parcelable {
        private String mBuilding;
        private String mFloor;
        private String mUnit;
        private int malfunctionToDoBookStateId;

        /**
         * The context goes to the base builder; the other values are kept for create and for
         * parcelling.
         */
        public Builder(Context context, int malfunctionToDoBookStateId, String building, String floor, String unit) {
            super(context);
            this.malfunctionToDoBookStateId = malfunctionToDoBookStateId;
            this.mBuilding = building;
            this.mFloor = floor;
            this.mUnit = unit;
        }

        @Override
        public MalfunctionToDoBookMultiListFragment create() {
            // Values travel in the arguments bundle, which the fragment reads in createPresenter
            // and initViews.
            MalfunctionToDoBookMultiListFragment fragment = new MalfunctionToDoBookMultiListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_Building, mBuilding);
            args.putString(ARG_Floor, mFloor);
            args.putString(ARG_Unit, mUnit);
            args.putInt(ARG_MalfunctionToDoBookStateId, malfunctionToDoBookStateId);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Leaves the strings null and the state id 0.
         */
        public Builder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is building, floor, unit, state id; Builder(Parcel) reads in the same
            // order, so both must change together.
            dest.writeString(this.mBuilding);
            dest.writeString(this.mFloor);
            dest.writeString(this.mUnit);
            dest.writeInt(this.malfunctionToDoBookStateId);
        }

        protected Builder(Parcel in) {
            this.mBuilding = in.readString();
            this.mFloor = in.readString();
            this.mUnit = in.readString();
            this.malfunctionToDoBookStateId = in.readInt();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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


    @Override
    public void afterPickStartTime(String date) {

    }

    @Override
    public void afterPickEndTime(String date) {

    }

    @Override
    public void showAddMalfunctionToDoBookSuccUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg lMalfunctionToDoBookArg, ResultTypeBean lResultTypeBean) {
        // After a successful add or status change the list is reloaded from the first page so rows
        // reflect the new state.
        presenter.reLoadFirstPage();
    }

    @Override
    public void showAddMalfunctionToDoBookFailUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg lMalfunctionToDoBookArg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Turns "a-b-c" into "a/b/c"; input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getDate(String date) {
        String[] split = date.split("-");
        return split[0] + "/" + split[1] + "/" + split[2];
    }

    /**
     * Keeps the first two colon-separated parts, so "hh:mm:ss" becomes "hh:mm"; input without a
     * colon throws.
     */
    private String getTime(String date) {
        String[] split = date.split(":");
        return split[0] + ":" + split[1];
    }

    /**
     * Splits at 'T' into date and time, so "YYYY-MM-DDThh:mm:ss" becomes "YYYY/MM/DD hh:mm"; a
     * string without 'T' throws ArrayIndexOutOfBoundsException and null throws
     * NullPointerException.
     */
    private String getCancelTime(String date) {
        String[] split2 = date.split("T");
        String[] split = split2[0].split("-");
        String[] split1 = split2[1].split(":");
        return split[0] + "/" + split[1] + "/" + split[2] + " " + split1[0] + ":" + split1[1];
    }

    @Override
    public void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean malfunctionToDoBookBean) {

    }

    @Override
    public void onConfirmBtnClick(String reason) {
        // Called from the booking dialog's confirm button; the typed reason goes to the operation
        // presenter together with 1 and 0.
        mOperationPresenter.AddMalfunctionToDoBookArg(1, reason,0);

    }
}
