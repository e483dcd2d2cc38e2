/*
 * Shows a booking confirmation with the facility name, date, time slots, price and a countdown to
 * a payment deadline 15 minutes after the order was created, and lets the user settle the booking
 * at the counter. Builder packs its values into the fragment's argument Bundle, and it can also be
 * written to and read from a Parcel. After the view exists, initViews reads those arguments,
 * starts or skips the countdown and fills the views. The cash button sends the order numbers to
 * the presenter, and a success callback opens a dialog whose confirm button asks the presenter to
 * save calendar entries. Both the overdue path and the calendar-saved path leave the module and
 * open the booking record list.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceVJ;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubPointsOperationPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubPointsOperationsView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.widget.DownTimer;
import com.welbelia.utils.helper.Helper_BigDecimal;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;

public class ClubPointsBookingPayConfirmFragment extends ChbBaseFragment<ClubPointsOperationsView, ClubPointsOperationPresenter>implements ClubPointsOperationsView {
    /**
     * Returned by Builder.getPageTag as the identifier of this page.
     */
    public static final String PAGE_TAG = ClubPointsBookingPayConfirmFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create and read back in initViews and in the cash click
     * handler.
     */
    public static final String ARG_resultMassage = "ARG_resultMassage";
    public static final String ARG_OrderNo = "ARG_OrderNo";
    public static final String ARG_Price = "ARG_Price";
    public static final String ARG_CurrentTime = "ARG_CurrentTime";
    public static final String ARG_bookDate = "ARG_bookDate";
    public static final String ARG_bookTime = "ARG_bookTime";
    public static final String ARG_createTime = "ARG_createTime";
    public static final String ARG_lChbFacilityBean = "ARG_lChbFacilityBean";
    public static final String ARG_AvailableBookSessionBean = "ARG_AvailableBookSessionBean";
    public static final String ARG_RecordListItem = "ARG_RecordListItem";
    /**
     * View fields bound by findViews, which runs both in onCreateView and again in uiAction on
     * getView(); both passes look up the same ids.
     */
    RelativeLayout mPayPalRy;
    RelativeLayout mAlipayHKRy;
    RelativeLayout mCash;
    TextView nameTv;
    TextView bookDateTv;
    TextView bookTimeTv;
    TextView priceTv;
    TextView paymentTimeTv;
    /**
     * Either this bean or lRecordListItem decides the shown facility name and which calendar call
     * is made after a successful payment.
     */
    private ChbFacilityBean lChbFacilityBean;
    private ArrayList<RecordListItem> lRecordListItem;
    private String resultMassage;
    private ArrayList<AvailableBookSessionBean> bookSessionBeanArrayList;
    /**
     * Kept as text from the arguments and parsed into a BigDecimal only when the price is
     * displayed.
     */
    private String price;
    private String pointNot;
    /**
     * Created in initViews and cancelled in onDestroyView so that its tick callbacks stop touching
     * views that have been torn down.
     */
    private DownTimer  timer;

    //    =====================================================================================================
//    CaBaseFragment methods
//    =====================================================================================================
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.clubpoints_booking_fragment, container, false);
        findViews(view);
        return view;
    }

    /**
     * 找view
     *
     * @param rootView
     */
    private void findViews(View rootView) {
        mPayPalRy =  rootView.findViewById(R.id.pay_pal_ry_clubpoints_booking_fragment);
        mAlipayHKRy =  rootView.findViewById(R.id.AlipayHK_ry_clubpoints_booking_fragment);
        mCash =  rootView.findViewById(R.id.Cash_clubpoints_booking_fragment);
        nameTv =  rootView.findViewById(R.id.nameTv_clubpoints_booking_fragment);
        bookDateTv =  rootView.findViewById(R.id.bookDateTv_clubpoints_booking_fragment);
        bookTimeTv =  rootView.findViewById(R.id.bookTimeTv_clubpoints_booking_fragment);
        priceTv =  rootView.findViewById(R.id.priceTv_clubpoints_booking_fragment);
        paymentTimeTv = rootView.findViewById(R.id.paymentTimeTv_clubpoints_booking_fragment);
    }

    @Override
    public ClubPointsOperationPresenter createPresenter() {
        return new ClubPointsOperationPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction needs getView(), which returns the view only after onCreateView has returned
        // it, so it must run here rather than in onAttach.
        uiAction();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // timer is still null if the view is destroyed before initViews runs.
        if (timer!=null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //    =====================================================================================================
//    Abstract和重写方法
//    =====================================================================================================
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }


    /**
     * Binds the views again from the current root view, then reads the arguments and attaches
     * listeners in initUI.
     */
    void uiAction() {
        // 初始化视图
        findViews(getView());
        // 初始化数据
        initUI();
    }


    /**
     * 初始化UI
     */
    private void initUI() {
        initViews();
        // Runs even when initViews returned early because the payment was overdue, so the cash
        // button is still wired in that case.
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.Booking_Confirmation));
        resultMassage = getArguments().getString(ARG_resultMassage);
        // Unchecked casts; Builder.create stores these values as ArrayLists under the same keys.
        bookSessionBeanArrayList = (ArrayList<AvailableBookSessionBean>) getArguments().getSerializable(ARG_AvailableBookSessionBean);
        price = getArguments().getString(ARG_Price);
        lChbFacilityBean = (ChbFacilityBean) getArguments().getSerializable(ARG_lChbFacilityBean);
        lRecordListItem = (ArrayList<RecordListItem>) getArguments().getSerializable(ARG_RecordListItem);
        // The countdown's "now" is this argument string, not the device clock.
        String CurrentTime = getArguments().getString(ARG_CurrentTime);
        String bookDate = getArguments().getString(ARG_bookDate);
        String bookTime = getArguments().getString(ARG_bookTime);
        String createTime = getArguments().getString(ARG_createTime);
        timer = new DownTimer();
        // 支付期限为创建时间后15分钟
        DateTime createTimeDate = new DateTime(createTime);
        // The deadline is creation time plus 15 minutes. For example, with creation at 10:00:00
        // and a current time of 10:05:30, the remaining time is 570000 ms, which is shown as
        // 09:30.
        DateTime timerDate = createTimeDate.plusMinutes(15);
        long totalTimeMillis=timerDate.getMillis();
        long currentTimeMillis=new DateTime(CurrentTime).getMillis();
        // An already passed deadline shows 00:00 and the overdue dialog, then returns before the
        // name, date, time and price are filled in.
        if (totalTimeMillis<=currentTimeMillis){
            paymentTimeTv.setText("00:00");
            showPaymentOverdueDialog();
            return;
        }else {
            // The timer counts down the remaining milliseconds and ticks once per second through
            // onInterval.
            timer.setTotalTime(totalTimeMillis-currentTimeMillis);
            timer.setIntervalTime(1000);
            timer.setTimerLiener(new DownTimer.TimeListener() {
                @Override
                public void onFinish() {
                    // Reached when the countdown runs out while the page is open; it shows the
                    // same state as an already expired deadline.
                    paymentTimeTv.setText("00:00");
                    showPaymentOverdueDialog();
                }
                @Override
                public void onInterval(long l) {
                    // "mm:ss" formats the remaining millis as a date in UTC. It
                    // reads correctly only while the remainder is under one hour, which the
                    // 15-minute window ensures.
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = new Date();
                    date.setTime(l);
                    paymentTimeTv.setText(formatter.format(date));
                }
            });
            timer.start();
        }
    // The facility bean sets the name first, and a non-empty record list then overrides it.
    if (lChbFacilityBean!=null){
        nameTv.setText(lChbFacilityBean.getFacilityName());
    }
    // With one record, only the name comes from it, and the bookTime argument is shown unchanged.
    if (lRecordListItem!=null&&lRecordListItem.size()==1){
        nameTv.setText(lRecordListItem.get(0).getFacilityName());
    }else if (lRecordListItem!=null&&lRecordListItem.size()>1){
        // With several records, the name comes from the first record and bookTime is rebuilt from
        // every record's time range.
        nameTv.setText(lRecordListItem.get(0).getFacilityName());
        StringBuilder stringBuilder=new StringBuilder();
        String bookTimeTemp;
        for (int i=0;i<lRecordListItem.size();i++){
            // The start and end strings are parsed by Joda's DateTime(Object) and printed as hours
            // and minutes in the default time zone.
            String LocalstartBookTime = new DateTime(lRecordListItem.get(i).getUseStartTime()).toString("HH:mm");
            String LocalendBookTime = new DateTime(lRecordListItem.get(i).getUseEndTime()).toString("HH:mm");
            stringBuilder.append(LocalstartBookTime).append("~").append(LocalendBookTime).append(",");
        }
        // Drops the trailing comma. For example, two records from 10:00 to 11:00 and from 11:00 to
        // 12:00 give "10:00~11:00,11:00~12:00".
        bookTimeTemp=  stringBuilder.substring(0,stringBuilder.toString().length()-1);
        bookTime=bookTimeTemp;
    }
        try {
            // Slashes are replaced so that dates written with either "/" or "-" parse with the
            // yyyy-MM-dd pattern. A parse failure is caught and leaves the date view empty.
            String replaceAll = bookDate.replace("/", "-");
            DateTime localDate = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(replaceAll);
            // Formatted with a localized pattern resource and the module's current language.
            String localDateString = localDate.toString(getResourceString(R.string.chb_select_date_pattern), ClubHouseMvpModule.getInstance().getLanguageMode());
            bookDateTv.setText(localDateString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        bookTimeTv.setText(bookTime);
        // The price string must be a valid decimal number. Helper_BigDecimal turns it into display
        // text, which is then prefixed with "$".
        BigDecimal bigDecimal=new BigDecimal(price);
        String priceText=  Helper_BigDecimal.getDecimalString(bigDecimal);
        priceTv.setText(String.format("$%s",priceText));

    }

    private void showPaymentOverdueDialog() {
        // Confirming the overdue dialog leaves the clubhouse module and opens the booking record
        // list.
        getPresenter().showDialog(getString(R.string.clubpay_Payment_Overdue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getContainerView().exitClubHouseModule();
                getContainerView().showRecordList(getContext());

           }
        }, null, false);
    }

    private void setOnInteractListener() {
        // A single argument object is reused for every click, and its pay codes are reset from the
        // arguments each time.
        final ClubHouseBookingServerInterfaceVJ.CounterReservationsArg counterReservationsArg = new ClubHouseBookingServerInterfaceVJ.CounterReservationsArg("");
        // The ButterKnife debouncing listener ignores rapid repeated taps, which limits duplicate
        // reservation requests.
        mCash.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The order numbers are read from the arguments at click time; Builder.create
                // stored them there as a Serializable list.
                ArrayList<String> orderNo = (ArrayList<String>)getArguments().getSerializable(ARG_OrderNo);
                counterReservationsArg.setPayCode(orderNo);
                getPresenter().CounterReservations(counterReservationsArg);
            }
        });
    }

    @Override
    public void showCounterReservationsFailUi(final ClubHouseBookingServerInterfaceVJ.CounterReservationsArg counterReservationsArg) {
    }

    @Override
    public void showCounterReservationsSuccUi(final ClubHouseBookingServerInterfaceVJ.CounterReservationsArg counterReservationsArg, BookFacilityResultBean bookFacilityResultBean) {
        //先弹支付成功的dialog
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.clubpoints_dialog_point_pay_suc, null);
        // The dialog is not cancelable, so the only way out is the confirm button.
        final AlertDialog alertDialogAllSlotsBooked = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(dialogView)
                .create();
        TextView paymentSucTv = dialogView.findViewById(R.id.paymentSucTv);
        // The success text comes from the server result, not from a local string resource.
        paymentSucTv.setText(bookFacilityResultBean.getResultMessage());
        TextView mConfirmTv = dialogView.findViewById(R.id.confirmTv_clubpoints_dialog_point_pay_suc);
        mConfirmTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                alertDialogAllSlotsBooked.dismiss();
                // The two checks are independent, so the presenter receives both calls if the
                // facility bean and a non-empty record list are both present.
                if (lChbFacilityBean!=null){
                    getPresenter().showBookCalendarSuccUi(lChbFacilityBean,bookSessionBeanArrayList);
                }
                if (lRecordListItem!=null&&lRecordListItem.size()>0){
                    getPresenter().showBookCalendarSuccUi(lRecordListItem);
                }


            }
        });
        alertDialogAllSlotsBooked.show();
    }

    @Override
    public void showInsertCalendarAfterUi() {
        //成功后 弹框
        String text = getString(R.string.club_The_booking_record_is_saved_to_Calendar);
        // When this dialog is confirmed, the loading dialog is dismissed before the module exits
        // and the record list is shown.
        getPresenter().showDialog(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissLoadingDialog();
                getContainerView().exitClubHouseModule();
                //显示我的预约界面
                getContainerView().showRecordList(getActivity());
            }
        }, null, false);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Throws UserNotLoginException when no user is logged in; showUserLoginUiAction relies on
        // that exception.
        return ClubHouseMvpModule.getInstance().getUser();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        try {
            // A logged-in user is wrapped in a single-item Observable; otherwise a login prompt is
            // shown and null is returned, so callers must handle a null result.
            return Observable.just(getUser_2());
        } catch (UserNotLoginException e) {
            showInfo(getString(R.string.util_text_login_first));
            return null;
        }
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMessage) {

    }

    @Override
    public void showKickOutUiAction(String errorMessage) {

    }

    @Override
    public void showUserNoExistUiAction() {

    }

    @Override
    public void showPermissionRejectUiAction(String loadingText) {

    }


    //    =====================================================================================================
//    内嵌类
//    =====================================================================================================

    public static class Builder
            extends ChbFragmentBuilder<ClubPointsBookingPayConfirmFragment> implements Parcelable {
        /**
         * Each field matches one argument key and is copied into the Bundle by create.
         */
        private String resultMassage;
        private String Price;
        private ArrayList<String> OrderNo;
        private String CurrentTime;
        private String bookDate;
        private String bookTime;
        private String createTime;
        private ChbFacilityBean lChbFacilityBean;
        private ArrayList<AvailableBookSessionBean> lAvailableBookSessionBean;
        private ArrayList<RecordListItem> lRecordListItem;


        /**
         * Either chbFacilityBean or lRecordListItem may be null, because initViews checks each one
         * for null before using it.
         */
        public Builder(Context context, String resultMassage,
                       ArrayList<String> OrderNo,

                       ChbFacilityBean chbFacilityBean,
                       String Price ,
                       String CurrentTime ,
                       String bookDate ,
                       String bookTime ,
                       String createTime ,
                       ArrayList<AvailableBookSessionBean> lAvailableBookSessionBean ,
                       ArrayList<RecordListItem> lRecordListItem
                        ) {
            super(context);

            this.resultMassage = resultMassage;
            this.OrderNo = OrderNo;
            this.Price = Price;
            this.CurrentTime = CurrentTime;
            this.bookDate = bookDate;
            this.bookTime = bookTime;
            this.createTime = createTime;
            this.lChbFacilityBean = chbFacilityBean;
            this.lAvailableBookSessionBean = lAvailableBookSessionBean;
            this.lRecordListItem = lRecordListItem;
        }

        @Override
        public ClubPointsBookingPayConfirmFragment create() {
            // Each call builds a new fragment with its own Bundle, so one Builder can create
            // several independent instances.
            final ClubPointsBookingPayConfirmFragment clubPointsBookingFragment = new ClubPointsBookingPayConfirmFragment();
            final Bundle bundle = new Bundle();
            bundle.putString(ARG_resultMassage, resultMassage);
            bundle.putSerializable(ARG_OrderNo, OrderNo);
            bundle.putString(ARG_Price,Price);
            bundle.putString(ARG_CurrentTime,CurrentTime);
            bundle.putString(ARG_bookDate,bookDate);
            bundle.putString(ARG_bookTime,bookTime);
            bundle.putString(ARG_createTime,createTime);
            bundle.putSerializable(ARG_lChbFacilityBean,lChbFacilityBean);
            bundle.putSerializable(ARG_AvailableBookSessionBean,lAvailableBookSessionBean);
            bundle.putSerializable(ARG_RecordListItem,lRecordListItem);

            clubPointsBookingFragment.setArguments(bundle);
            return clubPointsBookingFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in Builder(Parcel) exactly, field for
            // field; the Context is not written.
            dest.writeString(this.resultMassage);
            dest.writeStringList(this.OrderNo);
            dest.writeString(this.Price);
            dest.writeString(this.CurrentTime);
            dest.writeString(this.bookDate);
            dest.writeString(this.bookTime);
            dest.writeString(this.createTime);
            dest.writeSerializable(this.lChbFacilityBean);
            // writeList writes each element, and the reading side supplies a class loader so the
            // beans can be restored.
            dest.writeList(lAvailableBookSessionBean);
            dest.writeList(lRecordListItem);
        }

        protected Builder(Parcel in) {
            this.resultMassage=in.readString();
            // createStringArrayList is the counterpart of writeStringList used for OrderNo.
            this.OrderNo=in.createStringArrayList();
            this.Price =in.readString();
            this.CurrentTime =in.readString();
            this.bookDate = in.readString();
            this.bookTime = in.readString();
            this.createTime = in.readString();
            this.lChbFacilityBean= (ChbFacilityBean) in.readSerializable();
            // The lists are created before reading, so a list that was null when written comes
            // back empty rather than null. initViews' size checks treat empty the same as null.
            this.lAvailableBookSessionBean= new ArrayList<>();
            in.readList(lAvailableBookSessionBean, AvailableBookSessionBean.class.getClassLoader());
            this.lRecordListItem= new ArrayList<>();
            in.readList(lRecordListItem, RecordListItem.class.getClassLoader());

        }

        /**
         * The static CREATOR field is what Android uses to rebuild a Builder from a Parcel.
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
