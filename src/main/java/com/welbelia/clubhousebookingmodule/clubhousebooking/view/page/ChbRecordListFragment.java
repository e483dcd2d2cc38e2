/*
 * Shows the user's booking records in a RecyclerView with pull-to-refresh, loading more pages on
 * scroll, and an optional button that opens the facility booking list. Arguments are read in
 * onAttach. Views are wired in onViewCreated, and then presenter.updateUI() runs. List data comes
 * back through the ChbRecordListView callbacks, which switch the ViewAnimator to the list and feed
 * the adapter. Each row's text and visibility are asked of the presenter by position. The pay
 * button asks groupIdPresenter for the bookings in the same group; one result opens the points
 * payment page directly, while several first show a confirm dialog. Builder puts the two arguments
 * into the fragment's Bundle and is itself Parcelable.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ChbRecordListPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubGetBookListByGroupIdPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbGetBookListByGroupIdView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbRecordListView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.resource.SysRes;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 预订记录列表页，可按参数展示在线预约按钮，点击后跳转到设施预约页面。
 */
public class ChbRecordListFragment extends ChbBaseFragment<ChbRecordListView, ChbRecordListPresenter> implements ChbRecordListView , ChbGetBookListByGroupIdView {
    /**
     * Page tag returned by Builder.getPageTag, taken from the class's simple name.
     */
    public static final String PAGE_TAG = ChbRecordListFragment.class.getSimpleName();

    /**
     * Bundle key for the boolean that initArgs reads into mIfShowOnlineBookingView; if it is
     * absent, getBoolean yields false.
     */
    public static final String IF_SHOW_ONLINE_BOOKING = "if_show_online_booking";
    /**
     * Bundle key for the action source string, which onAttach passes to the booking-record tracker
     * event.
     */
    public static final String ARG_ActionSource = "ARG_ActionSource";
    /**
     * Package-private and assigned only in findViews, so it is null until onViewCreated has run.
     */
    RecyclerView mRecyclerView ;
    SwipeRefreshLayout mRefreshLayout;
    private ViewAnimator mViewanimator;
    /**
     * Created in initViews but set on the RecyclerView only in updateRv4LoadFirst, so the list
     * shows no adapter until the first page arrives.
     */
    private BookRecordAdapter mAdapter;
    /**
     * Taken from the activity in initViews and used by the adapter to inflate each row.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Built once on the first cancel request and reused afterwards, so the title, labels and
     * listener from that first call stay in place.
     */
    private AlertDialog mCancelDialog;
    private Button mBookingOnlineBtn;
    private boolean mIfShowOnlineBookingView = false;
    private ClubhouseGAPresenter mClubhouseGAPresenter;
    /**
     * Created and attached in onAttach; its results come back through
     * showEmptyGetBookListByGroupIdUi and showGetBookListByGroupIdUi.
     */
    private ClubGetBookListByGroupIdPresenter groupIdPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.welbelia.clubhousebookingmodule.R.layout.chb_fragment_record_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name must match the one passed to onPageEnd in onPause so the start and end of the
        // visit pair up.
        MobclickAgent.onPageStart("CHB订场记录列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB订场记录列表页");
        MobclickAgent.onPause(getActivity());

    }

    @Override
    public ChbRecordListPresenter createPresenter() {
        return new ChbRecordListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        // getArguments() is dereferenced below, so the fragment must carry a Bundle, as
        // Builder.create sets one; without it, attaching throws a NullPointerException.
        super.onAttach(activity);

        // Runs before any view exists, so it may only read arguments and not touch UI fields.
        dataAction();
        // Estate code comes from the module singleton and keys the tracker presenter built next.
        String mKasdkEstateCde = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        mClubhouseGAPresenter = new ClubhouseGAPresenter( mKasdkEstateCde);
        mClubhouseGAPresenter.attachView(this);
        String mActionSource = getArguments().getString(ARG_ActionSource);
        // Sends the entry event once per attach, with whatever source string the Builder stored,
        // which may be null.
        mClubhouseGAPresenter.sendClubhouseTracker_BookingRecordEnter(mActionSource);

        // Attached here so that the pay buttons bound later in the adapter already have a
        // presenter to call.
        groupIdPresenter = new ClubGetBookListByGroupIdPresenter();
        groupIdPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the tracker presenter that was attached in onAttach.
        mClubhouseGAPresenter.detachView(false);

    }

    void dataAction(){
        // Arguments are read before the request step so that any request could depend on them.
        initArgs();
        reqDatas();
    }
    private void initArgs() {
        mIfShowOnlineBookingView = getArguments().getBoolean(IF_SHOW_ONLINE_BOOKING);

    }
    private void reqDatas() {
        // no-op
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after super so that getView() inside uiAction returns the view inflated in
        // onCreateView.
        uiAction();
    }
    void uiAction(){
        // Order matters: findViews fills the fields that initUI uses, and presenter.updateUI runs
        // last, once the adapter and listeners exist.
        findViews(getView());
        initUI();
        presenter.updateUI();
    }
    private void findViews(final View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(com.welbelia.clubhousebookingmodule.R.id.rv_chb_fragment_record_list);
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.welbelia.clubhousebookingmodule.R.id.srl_chb_fragment_record_list);
        mViewanimator = (ViewAnimator) rootView.findViewById(com.welbelia.clubhousebookingmodule.R.id.viewAnimator_chb_fragment_record_list);
        mBookingOnlineBtn = (Button) rootView.findViewById(com.welbelia.clubhousebookingmodule.R.id.booking_online_btn_chb_fragment_record_list);

    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }
    private void initViews() {

        getToolBarManager()
                .showBookingRuleImg(false)
                .setTitle(com.welbelia.clubhousebookingmodule.R.string.hkUtils_home_title_booking_record);
        // When the flag is true, the button keeps whatever visibility the layout gives it.
        if (!mIfShowOnlineBookingView) {
            mBookingOnlineBtn.setVisibility(View.GONE);
        }
        // Must be set before setOnInteractListener, which casts getLayoutManager() to
        // LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(true);
        mAdapter = new BookRecordAdapter();
        mLayoutInflater = LayoutInflater.from(getActivity());

    }


    private void setOnInteractListener() {
        /**
         *  下拉刷新
         */
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoad();
            }
        });

        //  上拉加载
        final LinearLayoutManager lLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive only when the content scrolls toward the end; scrolling back up
                // never triggers paging.
                if (dy > 0){ //slide up
                    //获取最后一个可见view的位置
                    int lastVisibleItem = lLayoutManager.getChildCount()+lLayoutManager.findFirstVisibleItemPosition();
                    //获取item总数
                    int totalItemCount = lLayoutManager.getItemCount();
                    if (lastVisibleItem >= totalItemCount) {
                        // The check runs on every scroll event, so loadNext can be called several
                        // times while the end stays in view.
                        presenter.loadNext();
                    }
                }
            }
        });

        /**
         *  在线预约点击事件
         */
        mBookingOnlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至预约设施列表页面
                new ChbFacilityFragment.Builder(getActivity()).clearFragmentStack().display();

            }
        });
    }

    @Override
    public void updateRv4LoadFirst(ArrayList<RecordListItem> appendList) {
        showListUi();
        // A first page of 10 or more rows is taken to mean more may follow; for example, 7 rows
        // turns paging off, while exactly 10 leaves it on.
        boolean result8hasMoreData = appendList.size() >= 10;
        mAdapter.setHasMoreDataAndFooter(result8hasMoreData,false);
        // Clearing before appending makes a refresh replace the list instead of adding duplicates
        // to it.
        mAdapter.clear();
        mAdapter.appendToList(appendList);
        // Setting the adapter again rebinds every row, which also covers the first load, when no
        // adapter was attached yet.
        updateRecyclerView();
        // Stops the pull-to-refresh spinner that the reLoad gesture started.
        mRefreshLayout.setRefreshing(false);

    }

    private void showListUi(){
        // Child 2 of this fragment's ViewAnimator is the list state; showNonRecordUi uses child 1
        // for the no-records state.
        mViewanimator.setDisplayedChild(2);
    }
    private void updateRecyclerView(){
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void updateList(long firstPosition) {
        showListUi();
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void updateRv4More(long lastPosition, ArrayList<RecordListItem> appendList) {
        showListUi();
        // Paging stays on after each appended page; only updateRv4ReachEnd turns it off.
        mAdapter.setHasMoreDataAndFooter(true,false);
        mAdapter.appendToList(appendList);
        // lastPosition is the number of rows before this page, so the new rows start there.
        mAdapter.notifyItemRangeInserted((int) lastPosition,appendList.size());

    }

    @Override
    public void updateRv4ReachEnd() {
        showListUi();
        // Turns paging off, then refreshes only the last adapter position so that it redraws in
        // the no-more-data state.
        mAdapter.setHasMoreDataAndFooter(false,false);
        mAdapter.notifyItemChanged(mAdapter.getItemCount()-1);

    }
    @Override
    public void showNonRecordUi() {
        mViewanimator.setDisplayedChild(1);
    }

    @Override
    public void showCancelDialogUi(String title, String positiveLabel, String negativeLabel, ChbRecordListPresenter.CancelDialogListener cancelDialogListener) {
        // Only reorders the arguments into showDialog4Cancel's parameter order: title, listener,
        // then the two labels.
        showDialog4Cancel(title, cancelDialogListener,positiveLabel,negativeLabel);

    }

    private void showDialog4Cancel(String title, final ChbRecordListPresenter.CancelDialogListener cancelDialogListener,
                                   String positiveLabel, String negButtonLabel) {
        // Lazy creation means a later call with a different title or listener still shows the
        // first dialog.
        if (null == mCancelDialog) {
            mCancelDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming hands control back to the presenter; the negative button
                            // has no listener, so it only dismisses the dialog.
                            cancelDialogListener.onConfirmCancel();
                        }
                    })
                    .setNegativeButton(negButtonLabel, null)
                    .create();
        }
        mCancelDialog.show();
    }
    /*************************************************************
     *   记录列表 Adapter
     *************************************************************/
    private class BookRecordAdapter extends BaseLoadMoreRecyclerAdapter<RecordListItem, BookRecordViewHolder> {
        @Override
        public BookRecordViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Uses the fragment's inflater from initViews rather than the parent's context.
            View view = mLayoutInflater.inflate(com.welbelia.clubhousebookingmodule.R.layout.chb_item_clubhouse_booking_record, parent, false);

            return new BookRecordViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(final BookRecordViewHolder viewHolder, int position) {
            final RecordListItem lItem = presenter.getRecordListItem8Position(position);
            // If the presenter has no item at this position, nothing in the holder is bound.
            if (lItem == null){
                return;
            }
            //1，序号：
            String position8Show = presenter.getPositionStr(position);
            viewHolder.mPositionTv.setText(position8Show);
            //2，预约状态：
            String bookStateStr = presenter.getStatuStr(lItem);
            viewHolder.mBookState.setText(bookStateStr);
            // Passes one candidate colour per booking state, and the presenter returns the one
            // that matches lItem: the first two are blue, the last three the week-text colour.
            int txtColor = presenter.chooseObj8state(lItem,
                    com.welbelia.clubhousebookingmodule.R.color.chb_normal_blue_color,
                    com.welbelia.clubhousebookingmodule.R.color.chb_normal_blue_color,
                    com.welbelia.clubhousebookingmodule.R.color.chb_week_text_color,
                    com.welbelia.clubhousebookingmodule.R.color.chb_week_text_color,
                    com.welbelia.clubhousebookingmodule.R.color.chb_week_text_color);
            viewHolder.mBookState.setTextColor(getResources().getColor(txtColor));
            //3，设施名称：
            String faceName = lItem.getFacilityName();
            viewHolder.mFacilityName.setText(faceName);
            //4，使用日期：
            String dateStr = presenter.getUsingDateStr(lItem);
            viewHolder.mUsingDate.setText(dateStr);
            //5，取消日期：
            String operationDateStr = presenter.getOperationDateStr(position);
            viewHolder.mAbolishDate.setText(operationDateStr);
            // TextUtils.isEmpty is true for both null and "", so the cancel-date line is hidden in
            // either case.
            boolean ifShowAbolishDate = !TextUtils.isEmpty(operationDateStr);
            SysRes.setVisibleOrGone(viewHolder.mAbolishDate, ifShowAbolishDate);
            //6，是否展示 取消按钮：
            boolean ifShowCancelBtn = presenter.isShowCancelBtn(lItem);
            boolean ifShowPaymentArea = presenter.isShowPaymentAreaBtn(lItem);
            SysRes.setVisibleOrGone(viewHolder.mPaymentArea, ifShowPaymentArea);
            SysRes.setVisibleOrGone(viewHolder.mCanceBtn, ifShowCancelBtn);
            boolean ifShowPayNowBtn = presenter.isShowPointsPayBtn(lItem);
            SysRes.setVisibleOrGone(viewHolder.payTv, ifShowPayNowBtn);
            //7，预约状态不同时，对应 ‘待缴款金额’ 文字不同：
            String paymentTip8Str = presenter.getPaymentTipStr(position);
            viewHolder.mPaymentTip.setText(paymentTip8Str);
            //11，预约状态不同时，展示不同团队或个人收款方式：
            boolean ifShowChargingMethod = presenter.chooseObj8state(lItem, false, true, false, false, true, false);
            boolean ifCMnotNull = ClubHouseMvpModule.getInstance().isShowChargeMethod();
            // The charge method shows only when the booking state allows it and the module-wide
            // switch is on.
            SysRes.setVisibleOrGone(viewHolder.mChargeMethod, ifShowChargingMethod && ifCMnotNull);
            String chargeMehtodStr = presenter.getChargeMethodStr(lItem);
            viewHolder.mChargeMethod.setText(chargeMehtodStr);


            // Listeners are set again on every bind so that they always refer to this holder's
            // current row.
            viewHolder.mCanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so later inserts
                    // do not shift it; it is RecyclerView.NO_POSITION (-1) if the row has been
                    // removed.
                    int position = viewHolder.getAdapterPosition();
                    presenter.cancelRecord8position(position);
                }
            });

            viewHolder.payTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lItem is captured at bind time, so the group id belongs to the row that was
                    // bound when the holder was last filled.
                    groupIdPresenter.GetBookListByGroupId(lItem.getGroupId());
                }
            });

        }
    }

    @Override
    public void showEmptyGetBookListByGroupIdUi() {

    }

    /**
     * A single record opens the points payment page at once, several records ask for confirmation
     * first, and a null or empty list does nothing.
     */
    @Override
    public void showGetBookListByGroupIdUi(ArrayList<RecordListItem> RecordListItemList) {
        // 如果只有一条记录则直接显示支付界面
        if (RecordListItemList != null && RecordListItemList.size() == 1) {
            RecordListItem recordListItem = RecordListItemList.get(0);
            ArrayList<String> ordersCode = new ArrayList<>();
            ordersCode.add(recordListItem.getPayCode());
            // Date is formatted with the pattern from the chb_date_time_pattern string resource.
            DateTime date = new DateTime(recordListItem.getUseDate());
            String dateStr = date.toString(getResourceString(com.welbelia.clubhousebookingmodule.R.string.chb_date_time_pattern));
            DateTime dateTime = new DateTime(recordListItem.getUseStartTime());
            // HH:mm is 24-hour, so the start and end join into a range such as "09:00~10:00".
            String startTime = dateTime.toString("HH:mm");
            DateTime dateTime1 = new DateTime(recordListItem.getUseEndTime());
            String endTime = dateTime1.toString("HH:mm");
            // Passes the record's own charge amount and its time range; the single pay code goes
            // in as a one-element list.
            getContainerView().showPointPayDetailPage(getActivity(), this, recordListItem.getResultMessage(), ordersCode, null, recordListItem.getChargeAmount().toString(), recordListItem.getCurrentTime(), dateStr, startTime + "~" + endTime, recordListItem.getBookTime(), null, RecordListItemList);
        } else if (RecordListItemList != null && RecordListItemList.size() > 1) {
            StringBuilder builder = new StringBuilder();
            // Only the first record's date is shown, so every slot in the group is shown under
            // that one date.
            DateTime date = new DateTime(RecordListItemList.get(0).getUseDate());
            final String dateStr = date.toString(getResourceString(com.welbelia.clubhousebookingmodule.R.string.chb_date_time_pattern));
            final ArrayList<String> ordersCode = new ArrayList<>();
            // Collects every pay code and appends each slot's "start~end," to the builder.
            for (int i = 0; i < RecordListItemList.size(); i++) {
                RecordListItem recordListItem = RecordListItemList.get(i);
                ordersCode.add(recordListItem.getPayCode());
                DateTime dateTime = new DateTime(recordListItem.getUseStartTime());
                String startTime = dateTime.toString("HH:mm");
                DateTime dateTime1 = new DateTime(recordListItem.getUseEndTime());
                String endTime = dateTime1.toString("HH:mm");
                builder.append(startTime);
                builder.append("~");
                builder.append(endTime);
                builder.append(",");
            }
            // Drops the trailing comma: "09:00~10:00,10:00~11:00," becomes
            // "09:00~10:00,10:00~11:00". Since size > 1 here, the builder is never empty.
            String time = builder.substring(0, builder.toString().length() - 1);
            // Fills the reminder template with the date and the joined time ranges.
            final String content = String.format(getString(com.welbelia.clubhousebookingmodule.R.string.Reminder_timeslots_booked_together), dateStr, time);
            final RecordListItem recordListItem = RecordListItemList.get(0);
            groupIdPresenter.showDialog(content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Total is the first record's charge multiplied by the number of records; for
                    // example, 50 × 3 slots gives 150.
                    BigDecimal chargeAmount =  recordListItem.getChargeAmount().multiply(new BigDecimal(RecordListItemList.size()));
                    // The time-range argument is "" here, because the slots are listed in the
                    // dialog text instead of in a single range.
                    getContainerView().showPointPayDetailPage(getActivity(), ChbRecordListFragment.this, recordListItem.getResultMessage(), ordersCode, null, chargeAmount.toString(), recordListItem.getCurrentTime(), dateStr, "", recordListItem.getBookTime(), null, RecordListItemList);

                }
            });
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that binding does no
     * searches.
     */
    private class BookRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView mPositionTv;
        private TextView mFacilityName;
        private TextView mBookState;
        private TextView mUsingDate;
        private TextView mChargeMethod;
        private TextView mAbolishDate;
        private LinearLayout mPaymentArea;
        private TextView mPaymentTip;
        private TextView mCanceBtn;
        private TextView mPayTipStar;
        private TextView payTv;

        public BookRecordViewHolder(View itemView) {
            super(itemView);
            mPositionTv = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.positionTv_chb_item_clubhouse_booking_record);
            mFacilityName = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.facility_name_chb_item_clubhouse_booking_record);
            mBookState = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.booked_state_chb_item_clubhouse_booking_record);
            mUsingDate = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.using_date_chb_item_clubhouse_booking_record);
            mChargeMethod= (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.chargeMethod_chb_item_clubhouse_booking_record);
            mAbolishDate = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.abolish_date_chb_item_clubhouse_booking_record);
            mPaymentArea = (LinearLayout) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.payment_area_chb_item_clubhouse_booking_record);
            mPaymentTip = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.payment_tip_chb_item_clubhouse_booking_record);
            mCanceBtn = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.cancel_booking_btn_chb_item_clubhouse_booking_record);
            mPayTipStar = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.payment_tip_star_chb_item_clubhouse_booking_record);
            payTv = (TextView) itemView.findViewById(com.welbelia.clubhousebookingmodule.R.id.pay_booking_btn_chb_item_clubhouse_booking_record);

        }
    }

    /**
     * Carries the two fragment arguments. As a Parcelable, it can be passed through a Parcel and
     * rebuilt.
     */
    public static class Builder extends ChbFragmentBuilder<ChbRecordListFragment> implements Parcelable {
        private boolean mIfShowOnlineBookingView;
        private String mActionSource;

        public Builder(Context context,
                       boolean ifShowOnlineBookingView,
                       String mActionSource) {
            // Context goes to the superclass only; it is not written to the parcel.
            super(context);
            mIfShowOnlineBookingView = ifShowOnlineBookingView;
            this.mActionSource = mActionSource;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public ChbRecordListFragment create() {
            // The boolean and the source string go into the Bundle under the keys that initArgs
            // and onAttach read back.
            ChbRecordListFragment fragment = new ChbRecordListFragment();
            Bundle args = new Bundle();
            args.putBoolean(IF_SHOW_ONLINE_BOOKING, mIfShowOnlineBookingView);
            args.putString(ARG_ActionSource,mActionSource);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte, 1 or 0, and the Parcel constructor reads it back
            // with != 0; fields must be read in the same order they are written.
            dest.writeByte(this.mIfShowOnlineBookingView ? (byte) 1 : (byte) 0);
            dest.writeString(this.mActionSource);
        }

        /**
         * Implicitly calls ChbFragmentBuilder's no-argument constructor, so a rebuilt Builder gets
         * no context from the parcel.
         */
        protected Builder(Parcel in) {
            this.mIfShowOnlineBookingView = in.readByte() != 0;
            this.mActionSource = in.readString();
        }

        /**
         * The Parcelable contract needs this static CREATOR so that Parcel can rebuild Builder
         * instances and arrays of them.
         */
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
}
