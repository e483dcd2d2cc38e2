/*
 * Runs the booking screen for one facility, where the user picks a date on a DatePicker and one or
 * more time slots from a list, then submits a booking. createPresenter reads the facility id from
 * the arguments and builds two presenters: a detail presenter for the facility and a booking
 * presenter for dates, slots and submission. onViewCreated attaches the booking presenter and asks
 * the detail presenter to load the facility, and the presenters then call back into the view
 * methods here. Two ViewAnimators hold the screen state: one for the facility detail (0 content, 1
 * loading, 2 empty, 3 fail) and one for the selection area (0 calendar, 1 slot list, 2 loading, 3
 * message, 4 empty). A successful booking then goes to online payment, an offline-payment dialog
 * or a plain success dialog, depending on module flags.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.BookClubSingleDaySessionHandler;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseBookingPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseDetailPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.adapter.ClubhouseTimeBucketsAdapter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityDetailView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseBookingView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 设施预订页面：选择日期和时段并提交预订。
 */
public class ChbBookingFragment extends ChbBaseFragment<ChbFacilityDetailView, ClubHouseDetailPresenter> implements ClubHouseBookingView, ChbFacilityDetailView
{
    public static final String PAGE_TAG = ChbBookingFragment.class.getSimpleName();
    /**
     * Starts true but is overwritten in onViewCreated from the module's reserve-button flag; the
     * row click listener reads it to decide whether a slot can be toggled.
     */
    boolean mCheckBoxIsEnable = true;
    LinearLayout mDateSelection;
    ListView mTimebucketListView;

    LinearLayout mTimeSelection;
    ViewAnimator mDetailViewAnimator;
    TextView mEmptyDetailTv;
    TextView mFailDetailTv;

    TextView mSelectTimeNameTv;
    TextView mSelectDateNameTv;
    TextView mSelectedDate;
    TextView mSelectedTime;
    ImageView mChooseDateNextIv;
    ImageView mChooseTimeNextIv;

    DatePicker mDatePicker;
    TextView mBookingTip;

    View mFacilityDetail;
    TextView mBookingRecord;

    TextView mContact;
    Button mBook;
    TextView mMsgTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;

    private ClubhouseGAPresenter mClubhouseGAPresenter;
    private ClubhouseTimeBucketsAdapter mTimebucketAdapter;
    private ClubHouseBookingPresenter mClubHouseBookingPresenter;
    /**
     * On a slot row click, the row's CheckBox is enabled or disabled to match mCheckBoxIsEnable.
     * When enabled, the row position and the box's current checked state go to the booking
     * presenter, which tracks the selection. When disabled, only the box background is painted
     * white and no selection is recorded.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.timebucketTv_chb_item_time_bucket);
            checkbox.setEnabled(mCheckBoxIsEnable);
            if (mCheckBoxIsEnable)
                mClubHouseBookingPresenter.dealWithTimeBucket(position, checkbox.isChecked());
            else
                checkbox.setBackgroundColor(getResources().getColor(R.color.white));
        }
    };
    /**
     * A new date makes the previously shown slots invalid, so the selected-time text and the
     * adapter are cleared after the presenter recomputes the day of week. monthOfYear comes from
     * DatePicker, where January is 0, and is passed on unchanged.
     */
    private DatePicker.OnDateChangedListener mDateChangedListener  =new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            mClubHouseBookingPresenter.getDayOfWeekByDate(year, monthOfYear, dayOfMonth);
            mSelectedTime.setText("");
            if (mTimebucketAdapter != null) {
                mTimebucketAdapter.clear();
            }
        }
    };
    /**
     * The tracking presenter is keyed by the estate code from the module singleton and stays
     * attached until onDetach.
     */
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.dataAction();

        String estateCode= ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        mClubhouseGAPresenter=new ClubhouseGAPresenter(estateCode);
        mClubhouseGAPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so that Umeng pairs the start
        // and end of the page view.
        MobclickAgent.onPageStart("CHB预订页面(选择日期和时段)"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB预订页面(选择日期和时段)");
        MobclickAgent.onPause(getActivity());
    }

    public void onDetach(){
        super.onDetach();
        // Mirrors the attachView call made in onAttach.
        mClubhouseGAPresenter.detachView(false);
    }
    private void dataAction()
    {
        this.initArgs();
    }

    @Override
    public ClubHouseDetailPresenter createPresenter() {
        // The id travels as a String in the arguments and is parsed here, so a missing or
        // non-numeric value throws NumberFormatException. The booking presenter is created here as
        // well, and onViewCreated relies on this having run before it attaches that presenter.
        long facilityId = Long.parseLong(getArguments().getString(ChbBookingFragment.ARG_FacilityId));
        mClubHouseBookingPresenter=new ClubHouseBookingPresenter();
        return new ClubHouseDetailPresenter(facilityId);
    }

    private void initArgs() {
    }

    public static final String ARG_FacilityId  ="ARG_FacilityId";
    /**
     * Carries the facility id into a new fragment and is Parcelable so it can be written to and
     * rebuilt from a Parcel. create() stores the id under ARG_FacilityId, which createPresenter
     * later parses as a long.
     */
    public static class Builder extends ChbFragmentBuilder<ChbBookingFragment> implements Parcelable
    {
        private final String mFacilityId;

        public Builder(Context context, String facilityId)
        {
            super(context);
            this.mFacilityId = facilityId;
        }

        public ChbBookingFragment create()
        {
            ChbBookingFragment fragment = new ChbBookingFragment();

            Bundle bundle = new Bundle();
            bundle.putString(ChbBookingFragment.ARG_FacilityId, mFacilityId);

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag()
        {
            return ChbBookingFragment.PAGE_TAG;
        }

        /**
         * Rebuilds a Builder through the Parcel constructor, which reads back the single string
         * written by writeToParcel; the two must keep the same field order.
         */
        public final static Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>()
        {
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(mFacilityId);
        }

        protected Builder(Parcel in)
        {
            mFacilityId = in.readString();
        }

        public int describeContents()
        {
            return 0;
        }
    }
    //这个方法用于创建View接口(Fragment)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载对应的layout.xml到View中，绑定控件对应实例
        View view = inflater.inflate(R.layout.chb_fragment_booking_operation, container, false);
        // Children of this animator are addressed by index in showChbFacilityDetailUi and the
        // showLoading, showEmpty and showFail detail methods: 0 content, 1 loading, 2 empty, 3
        // fail.
        mDetailViewAnimator = (ViewAnimator) view.findViewById(R.id.detailViewAnimator_chb_fragment_booking_operation);
        mEmptyDetailTv    = (TextView) view.findViewById(R.id.emptyDetailTv_chb_fragment_booking_operation);
        mFailDetailTv = (TextView) view.findViewById(R.id.failDetailTv_chb_fragment_booking_operation);


        // Children of this animator: 0 calendar, 1 time-slot list, 2 loading, 3 message text
        // (mMsgTv), 4 empty (mEmptyTv).
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation);
        mDateSelection = (LinearLayout) view.findViewById(R.id.rly_date_selection);
        mTimeSelection = (LinearLayout) view.findViewById(R.id.rly_time_selection);
        mSelectTimeNameTv = (TextView) view.findViewById(R.id.select_time_name_tv_chb_fragment_booking_operation);
        mSelectDateNameTv = (TextView) view.findViewById(R.id.select_date_name_tv_chb_fragment_booking_operation);
        mSelectedDate = (TextView) view.findViewById(R.id.tv_select_date_chb_fragment_booking_operation);
        mSelectedTime = (TextView) view.findViewById(R.id.tv_select_time_chb_fragment_booking_operation);
        mChooseDateNextIv = (ImageView) view.findViewById(R.id.choose_date_next_iv_chb_fragment_booking_operation);
        mChooseTimeNextIv = (ImageView) view.findViewById(R.id.choose_time_next_iv_chb_fragment_booking_operation);
        mTimebucketListView  = (ListView) view.findViewById(R.id.timebucker_list);
        mDatePicker = (DatePicker) view.findViewById(R.id.date_picker);
        mBookingTip= (TextView) view.findViewById(R.id.booking_tips);
        mFacilityDetail= view.findViewById(R.id.btn_facility_detail);
        mBookingRecord      = (TextView) view.findViewById(R.id.btn_booking_record);
        mContact  = (TextView) view.findViewById(R.id.btn_contact_us);
        mBook= (Button) view.findViewById(R.id.btn_book);

        mMsgTv   = (TextView) view.findViewById(R.id.msgTv_clubhouse_fragment_booking_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_clubhouse_fragment_booking_detail);
        LinearLayout mLyFunc = (LinearLayout) view.findViewById(R.id.ly_func);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before uiAction so the row click listener sees the current permission. The booking
        // presenter is attached before updateFacilityDetail so that its callbacks find an attached
        // view.
        mCheckBoxIsEnable=ClubHouseMvpModule.getInstance().isEnableCreatorPageReserveBtn();

        this.uiAction();
        mClubHouseBookingPresenter.attachView(this);

        //go presenter to update ui
        presenter.updateFacilityDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attachView in onViewCreated, so the booking presenter is detached
        // whenever the view hierarchy is gone.
        mClubHouseBookingPresenter.detachView(false);
    }

    void uiAction()
    {
        this.initUI();
    }




    private void initUI() {
        initViews();
        setOnInteractListener();
    }




    private void initViews() {
        initTimebucketList();
    }

    /**
     * Looks up the platform's internal "month" view id by name, takes that group's first child as
     * the EditText, and sets its text size (19 converted through SysRes.getDpDimen) and color. It
     * returns early when that child is null.
     */
    private void setDatePickerTextSize(DatePicker dp){
        ViewGroup group = (ViewGroup) dp.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
        EditText et = (EditText) group.getChildAt(0);
        if (et == null) {
            return;
        }
        et.setTextSize(SysRes.getDpDimen(getActivity(), 19));
        et.setTextColor(Color.GREEN);
    }



    /**
     * 添加事件的监听
     */
    private void setOnInteractListener() {
        //刷新的点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.updateFacilityDetail();
            }
        };
        // The empty and fail detail views share one listener, so tapping either retries loading
        // the facility detail.
        mEmptyDetailTv.setOnClickListener(listener);
        mFailDetailTv.setOnClickListener(listener);
        // 设施详情
        mFacilityDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null bean means the facility detail has not loaded yet, so the tap is ignored.
                ChbFacilityBean clubHouseDetailBean = presenter.getChbFacilityBean();
                if (clubHouseDetailBean == null)
                {
                    return;
                }
                long facilityId = clubHouseDetailBean.getFacilityId();

                ChbDetailFragment.Builder builder = new ChbDetailFragment.Builder(getActivity(), facilityId, "BookPage");
                builder.display();
            }
        });


        mDateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickDate();
            }
        });

        mTimeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTime();
            }
        });


        // Tapping the empty-slots view asks the presenter to fetch the slots for the current date
        // again.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClubHouseBookingPresenter.GetAvailableSessionsByDate();
            }
        });



        // 预定记录
        mBookingRecord.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ChbRecordListFragment.Builder builder = new ChbRecordListFragment.Builder(getActivity(), false, "BookPage");
                builder.display();
            }
        });

        mContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callClubPhone();
            }
        });

        mBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission flag is read again from the module at click time rather than
                // taken from mCheckBoxIsEnable.
                if(!ClubHouseMvpModule.getInstance().isEnableCreatorPageReserveBtn()){
                    showInfo(R.string.util_Sorry_you_dont_have_access_to_this_function);
                    return;
                }
                // Tracking needs a loaded facility and is skipped otherwise, but the booking
                // request is sent either way.
                ChbFacilityBean chb=presenter.getChbFacilityBean();
                if(chb!=null){
                    long id=chb.getFacilityId();
                    String name=chb.getFacilityName();
                    mClubhouseGAPresenter.sendClubhouseTracker_BookPage_ClickBook(String.valueOf(id),name);
                }
                mClubHouseBookingPresenter.bookFacility(getActivity());
            }
        });
    }

    /**
     * Highlights the time tab and asks the presenter for the slots of the chosen date. The
     * presenter then drives the loading, list or empty child through the view callbacks.
     */
    private void clickTime() {
        setSelectItemViews(true);
        mClubHouseBookingPresenter.GetAvailableSessionsByDate();
    }

    /**
     * Switches to the calendar with any slot selection cleared, then tells the presenter that the
     * date view is the visible one.
     */
    private void clickDate() {
        showCalendar();
        mClubHouseBookingPresenter.setDateOrTimeVisible(true);

    }

    //region 主页UI

    @Override
    public void showChbFacilityDetailUi(ChbFacilityBean chbFacilityBean) {
        // The bean passed in feeds the date picker, while the title and tracking use the
        // presenter's stored bean. The adapter is rebuilt from scratch, so any slot rows from an
        // earlier load are dropped before the presenter shows its view and the content child (0)
        // is displayed.
        ChbFacilityBean clubhouse=presenter.getChbFacilityBean();
        if(getToolBarManager()!=null) {
            getToolBarManager().init().setTitle(clubhouse.getFacilityName());
        }
        mClubHouseBookingPresenter.initDatePicker(chbFacilityBean);
        initTimebucketList();
        mClubHouseBookingPresenter.showView();
        if(clubhouse!=null){
            long id=clubhouse.getFacilityId();
            String name=clubhouse.getFacilityName();
            mClubhouseGAPresenter.sendClubhouseTracker_BookPage_Enter(String.valueOf(id),name);
        }
        mDetailViewAnimator.setDisplayedChild(0);
    }



    private void initTimebucketList() {
        // The adapter takes the booking presenter rather than a list, so notifyDataSetChanged in
        // updateTimeBucket shows whatever slots the presenter currently holds.
        mTimebucketAdapter = new ClubhouseTimeBucketsAdapter(getActivity(), mClubHouseBookingPresenter);
        mTimebucketListView.setAdapter(mTimebucketAdapter);
        mTimebucketListView.setOnItemClickListener(mItemClickListener);
    }

//endregion

    @Override
    public void showLoadingChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(3);
    }


    /**
     * Showing the calendar also empties the slot list and the presenter's selected positions, then
     * refreshes the selected-bucket display. A return to the date view therefore never keeps slots
     * chosen for another date. It needs mTimebucketAdapter, which initViews sets during
     * onViewCreated.
     */
    private void showCalendar() {
        mViewAnimator.setDisplayedChild(0);

        setSelectItemViews(false);
        mTimebucketAdapter.clear();

        mClubHouseBookingPresenter.clearSelectedPositions();
        mClubHouseBookingPresenter.updateSelectedBucket();
    }

    /**
     * Exactly one tab is highlighted: true highlights the time tab and dims the date tab, false
     * does the reverse, because the date tab receives the negated flag.
     */
    private void setSelectItemViews(boolean isTime) {
        // 时间
        mTimeSelection.setBackgroundResource(getSelectedBgResId(isTime));
        mSelectTimeNameTv.setTextColor(getSelectedColor(isTime));
        mSelectedTime.setTextColor(getSelectedColor(isTime));
        mChooseTimeNextIv.setImageResource(getSelectedIcon(isTime));

        // 日期
        mDateSelection.setBackgroundResource(getSelectedBgResId(!isTime));
        mSelectDateNameTv.setTextColor(getSelectedColor(!isTime));
        mSelectedDate.setTextColor(getSelectedColor(!isTime));
        mChooseDateNextIv.setImageResource(getSelectedIcon(!isTime));
    }

    /**
     * The flag means "highlighted", whichever tab asks; the date tab passes !isTime. It returns
     * the selected color when true and the default color when false.
     */
    private int getSelectedColor(boolean isTime) {
        int defaultColor = Color.parseColor("#666666");
        int selectedColor = Color.parseColor("#FFFEFE");
        return isTime ? selectedColor : defaultColor;
    }

    private int getSelectedIcon(boolean isTime) {
        return isTime ? R.drawable.facility_detail_booked_ic_next1 : R.drawable.facility_detail_booked_ic_next2;
    }

    private int getSelectedBgResId(boolean isTime) {
        return isTime ? R.drawable.chb_shape_booking_btn_bg_selected : R.drawable.chb_shape_booking_btn_bg_unselected;
    }

    /**
     * After a successful booking, the selected time is cleared and the slot list is hidden. The
     * flow then branches on module flags: with payment open, the point-pay detail page gets the
     * result message, pay codes, fee, server time, search date, selected session names, creation
     * time and the chosen slots, and its errors are only printed. Otherwise an offline-payment
     * dialog or a plain success dialog is shown. The date is then recalculated and clickTime
     * reloads the slots.
     */
    @Override
    public void showBookSuccUi(BookFacilityResultBean bookFacilityResultBean, ArrayList<AvailableBookSessionBean> selectTimes) {
        ChbFacilityBean clubhouse=presenter.getChbFacilityBean();
        if(clubhouse!=null){
            long id=clubhouse.getFacilityId();
            String name=clubhouse.getFacilityName();
            mClubhouseGAPresenter.sendClubhouseTracker_BookPage_ClickBooksuccess(String.valueOf(id),name);
        }
        mSelectedTime.setText("");
        mTimebucketListView.setVisibility(View.GONE);

        boolean isOpenPayMent = ClubHouseMvpModule.getInstance().isOpenPayment();
        if (isOpenPayMent) {
            BookClubSingleDaySessionHandler bookClubSingleDaySessionHandler = mClubHouseBookingPresenter.getBookClubSingleDaySessionHandler();
            String currentServerTime = bookFacilityResultBean.getCurrentServerTime();
            String date = mClubHouseBookingPresenter.getDateToSearch();
            String daySession = bookClubSingleDaySessionHandler.getCurrentSelectSessionsNames();
            ArrayList<String> payCodeList = bookFacilityResultBean.getPayCode();
            getContainerView().showPointPayDetailPage(getActivity(),this,bookFacilityResultBean.getResultMessage(), payCodeList, clubhouse,
                    bookFacilityResultBean.getTotalFee(), currentServerTime, date, daySession, bookFacilityResultBean.getCreateTime(), selectTimes, null).subscribe(new Action1<Result<Fragment>>() {
                @Override
                public void call(Result<Fragment> fragmentResult) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();

                }
            });
        } else {
           boolean isNeedPayOffline = ClubHouseMvpModule.getInstance().isNeedPayOffline();
           if (isNeedPayOffline) {
               // Both buttons lead to the booking record list. Only the first also shows the
               // saved-to-calendar message first.
               mClubHouseBookingPresenter.showDialog(bookFacilityResultBean.getResultMessage(),
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               showInfo(R.string.club_The_booking_record_is_saved_to_Calendar);
                               getContainerView().showRecordList(getContext());
                           }
                       }
                       ,new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               getContainerView().showRecordList(getContext());
                           }
                       },false);
           } else {
               mClubHouseBookingPresenter.showDialog(getString(R.string.chb_booked_successfully2));
           }
        }
        mClubHouseBookingPresenter.caculateDate();
        clickTime();
    }

    /**
     * Joda parses the input as an ISO-8601 date-time, so an unparseable string throws
     * IllegalArgumentException. The pattern keeps the year, month and day and appends the literal
     * text 20:00, because digits and ':' are not Joda pattern letters, so the original time of day
     * is discarded.
     */
    public static String Date_Transform(String ActualTime) {

        DateTime dt = new DateTime(ActualTime);

        ActualTime = dt.toString("yyyy/MM/dd 20:00");

        return ActualTime;
    }

    @Override
    public void showEmptyTimeSlotUi() {
        // Uses the same empty child (4) as showEmptyTimeListUi.
        mViewAnimator.setDisplayedChild(4);
    }

    @Override
    public void showOpenTimeRemarkDialog() {
        // It does nothing until the facility has loaded. Otherwise the open-time remark goes both
        // into the message child (3) and into a dialog whose confirm button only dismisses it.
        ChbFacilityBean chbFacilityBean = presenter.getChbFacilityBean();
        if (chbFacilityBean == null) {
            return;
        }
        String openTimeRemark = chbFacilityBean.getOpenTimeRemark();
        mViewAnimator.setDisplayedChild(3);
        mMsgTv.setText(openTimeRemark);
        new AlertDialog.Builder(getActivity())
                .setMessage(chbFacilityBean.getOpenTimeRemark())
                .setPositiveButton(R.string.util_text_confirm, null)
                .show();
    }

    //region 接口实现方法



    @Override
    public void setDatePickerMinDate(long minDate) {
        // minDate is in milliseconds, so the lower bound is moved 10 seconds earlier; for example,
        // 1,000,000 becomes 990,000.
        mDatePicker.setMinDate(minDate - 10000);
    }

    @Override
    public void setDatePickerMaxDate(long maxDate) {
        mDatePicker.setMaxDate(maxDate);
    }



    @Override
    public void updateBookTips(String bookingTips, String date) {
        // The tips go through Html.fromHtml, so they may carry HTML markup; the date label is
        // updated in the same call.
        mBookingTip.setText(Html.fromHtml(bookingTips));
        mSelectedDate.setText(date);
    }

    @Override
    public void showSelectDate(String date) {
        mSelectedDate.setText(date);
    }

    @Override
    public void returnDateForDatePicker(int year, int month, int day) {
        // init sets the picker's date and installs mDateChangedListener, so the later date changes
        // made by the user reach the presenter.
        mDatePicker.init(year, month, day, mDateChangedListener);
    }

    @Override
    public void showDateView() {
        showCalendar();
    }

    @Override
    public void updateTimeBucket() {
        // Switches to the list child (1) and refreshes the adapter, which reads the current slots
        // from the booking presenter.
        mViewAnimator.setDisplayedChild(1);
        mTimebucketAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingTimeListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showEmptyTimeListUi() {
        mViewAnimator.setDisplayedChild(4);
    }

    @Override
    public void updateSelectedUi(String time) {
        mSelectedTime.setText(time);
    }
    //endregion

    public void callClubPhone() {

        // Silently does nothing until the facility has loaded; otherwise it passes the facility's
        // contact number to callPhone.
        ChbFacilityBean chb = presenter.getChbFacilityBean();
        if (chb == null) {
            return ;
        }
        callPhone(chb.getContactTel());
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}
