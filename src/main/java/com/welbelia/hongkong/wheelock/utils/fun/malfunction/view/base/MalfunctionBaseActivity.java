/*
 * Gives the malfunction screens shared behaviour for user-state, date/time picker, page-starter
 * and map requests, mostly by delegating to the container app held by the MalfunctionModule
 * singleton. Account problems lead either to cached alert dialogs or straight to logging out and
 * returning home. A missing login starts the container's login flow and emits the signed-in clerk.
 * Each picker shows its dialog at once and returns an Observable whose subscriber is stored in a
 * field, so the dialog listeners send the chosen value, or a UserCancelException on cancel, to
 * whoever subscribed last. The date-and-time picker chains the two pickers and limits the time to
 * the chosen day.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.MapOpenView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MalfunctionBaseActivity extends CaBaseActivity implements UserBadAuthorityView<UserInterface> ,
        DateTimePickerView, DateTimePickerView1, AppPageStarterView, MapOpenView {

    /**
     * Created on the first call to showDialog4KickOut and reused after that.
     */
    private AlertDialog mKickOutDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Reads the clerk from the module singleton and turns a missing one into UserNotLoginException
     * instead of returning null.
     */
    @Override
    public MalfunctionClerk getUser_2() throws UserNotLoginException {
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user == null) {
            throw new UserNotLoginException("不存在职员对象MalfunctionClerk");
        }
        return user;
    }

    /**
     * No dialog here: after the expired-account message the user is logged out and sent home at
     * once.
     */
    @Override
    public void showKickOutUiAction(String errorMsg) {
        showInfo(R.string.malfunction_account_past_due);
        req2ConfirmKickOut();
    }

    private void showDialog4KickOut(String title, String message, boolean cancelable) {
        // The dialog is built only on the first call and reused afterwards, so the title, message
        // and cancelable flag from that first call stay in effect.
        if (mKickOutDialog == null) {
            mKickOutDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ConfirmKickOut();
                        }
                    })
                    .setCancelable(cancelable)
                    .create();
        }
        mKickOutDialog.show();
    }

    /**
     * Logs out through the container app first, then returns to the home UI. Used by the kick-out
     * paths and by the cancel button of the login prompt.
     */
    private void req2ConfirmKickOut() {
        dealLogout();
        backHome();
    }

    private void dealLogout() {
        MalfunctionModule.getInstance().getMalfunctionContainerApp().dealLogout(this);
    }


    @Override
    public void showPermissionRejectUiAction(String errorMsg) {
        showDialog4PermissionReject();
    }

    private AlertDialog mPermissionRejectDialog;

    /**
     * The dialog cannot be cancelled, so the user has to confirm. Confirming goes home without
     * logging out, unlike the kick-out path.
     */
    private void showDialog4PermissionReject() {
        if (mPermissionRejectDialog == null) {
            mPermissionRejectDialog = new AlertDialog.Builder(getContext())
                    .setTitle("您没有访问该功能的权限")
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backHome();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        mPermissionRejectDialog.show();
    }

    private void backHome() {
        MalfunctionModule.getInstance().getMalfunctionContainerApp().backHomeUi(this);
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMsg) {
        // Passes a null message and cancelable false, so the dialog shows only a title and a
        // confirm button, which logs out and goes home.
        showDialog4KickOut(getString(R.string.utils_User_tips_Invalid_account), null, false);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // A clerk the module already holds is emitted at once, with no UI shown.
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        if (user != null) {
            return Observable.just(user);
        }

        showInfo(getString(R.string.util_text_login_first));
        // Otherwise the container's login UI is started, and the map widens the clerk it emits to
        // UserInterface.
        return MalfunctionModule.getInstance().getMalfunctionContainerApp().startLoginUi4ResultObservable(this)
                .map(new Func1<MalfunctionClerk, UserInterface>() {
                    @Override
                    public UserInterface call(MalfunctionClerk malfunctionClerk) {
                        return malfunctionClerk;
                    }
                });
    }

    @Override
    public void showUserNoExistUiAction() {
        showDialog4TipLogin();
    }

    private AlertDialog mTipLoginDialog;

    private void showDialog4TipLogin() {
        if (mTipLoginDialog == null) {
            mTipLoginDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.utils_User_tips_are_you_going_to_log_in)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ComfirmTipLogin();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the login prompt is treated like a kick-out: log out, then
                            // go home.
                            req2ConfirmKickOut();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        mTipLoginDialog.show();
    }

    private void req2ComfirmTipLogin() {
    }


    /**
     * Kept so the date listener can carry its time of day into the chosen date.
     */
    private DateTime mDate4Init = new DateTime(); //传入的时间,即初始时间
    /**
     * Holds only the latest subscriber to the Observable from showDatePickerUiAction. A later
     * subscription replaces it, and a date picked before anyone subscribes is dropped.
     */
    private Subscriber<? super DateTime> mPickDateSubscriber;
    DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            if (mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()) {
                DateTime date = mDate4Init;
                // The picker counts months from 0 while Joda counts from 1, so picker month 2
                // becomes Joda month 3. The time of day of mDate4Init is kept.
                date = date.withDate(year, month + 1, day);
                mPickDateSubscriber.onNext(date);
                // Completing right after the single value means each pick yields exactly one
                // DateTime, then the stream ends.
                mPickDateSubscriber.onCompleted();
            }
        }
    };

    /**
     * Like mDate4Init, kept so the chosen time is applied to this value's date.
     */
    private DateTime mTime4Init = new DateTime(); //传入的时间,即初始时间
    private Subscriber<? super DateTime> mPickTimeSubscriber;

    TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
            // Like the date listener, a time set before anyone subscribes is not delivered.
            if (mPickTimeSubscriber != null && !mPickTimeSubscriber.isUnsubscribed()) {
                DateTime time4Result = mTime4Init;
                // Milliseconds are reset to 0, so hour 9, minute 5, second 0 gives 09:05:00.000 on
                // the initial value's date.
                time4Result = time4Result.withTime(hourOfDay, minute, second, 0);
                mPickTimeSubscriber.onNext(time4Result);
                mPickTimeSubscriber.onCompleted();
            }
        }
    };

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date) {
        return showDatePickerUiAction(date, null, null);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time) {
        return showTimePickerUiAction(time, null, null);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime) {
        return showDateTimePickerUiAction(dateTime, null, null);
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date, DateTime minDate, DateTime maxDate) {
        mDate4Init = date; //记录初始时间

        int year = date.getYear();
        // Reverses the listener's +1: Joda month 3 opens the picker on its month 2.
        int monthOfYear = date.getMonthOfYear() - 1; //monthOfYear 为从0开始
        int dayOfMonth = date.getDayOfMonth();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(mOnDateSetListener, year, monthOfYear, dayOfMonth);

        if (minDate != null) {
            // The bounds are passed to the picker as Calendars. When they are null, any date can
            // be chosen.
            Calendar minDateCalendar = minDate.toCalendar(Locale.SIMPLIFIED_CHINESE);
            datePickerDialog.setMinDate(minDateCalendar);
        }

        if (maxDate != null) {
            Calendar maxDateCalendar = maxDate.toCalendar(Locale.SIMPLIFIED_CHINESE);
            datePickerDialog.setMaxDate(maxDateCalendar);
        }

        // Dismissing the dialog ends the stream with UserCancelException, so callers can tell a
        // cancel from a pick.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()) {
                    mPickDateSubscriber.onError(new DateTimePickerView.UserCancelException());
                }
            }
        });
        // The dialog is shown before the Observable is even created and subscribed, which is why
        // the listeners check for a null subscriber.
        datePickerDialog.show(getFragmentManager(), "DatePickerUi");
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                // Each subscription overwrites the field, and nothing clears it after completion.
                // The isUnsubscribed checks in the listeners guard any later callbacks.
                mPickDateSubscriber = subscriber;
            }
        });
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time, DateTime minTime, DateTime maxTime) {
        mTime4Init = time; //记录初始时间

        int hourOfDay = time.getHourOfDay();
        int minuteOfHour = time.getMinuteOfHour();

        // The final true opens the picker in 24-hour mode.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(mOnTimeSetListener, hourOfDay, minuteOfHour, true);

        if (minTime != null) {
            // Only the hour, minute and second of each bound reach the time picker; their dates
            // play no part.
            timePickerDialog.setMinTime(minTime.getHourOfDay(), minTime.getMinuteOfHour(), minTime.getSecondOfMinute());
        }

        if (maxTime != null) {
            timePickerDialog.setMaxTime(maxTime.getHourOfDay(), maxTime.getMinuteOfHour(), maxTime.getSecondOfMinute());
        }

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPickTimeSubscriber != null && !mPickTimeSubscriber.isUnsubscribed()) {
                    mPickTimeSubscriber.onError(new DateTimePickerView.UserCancelException());
                }
            }
        });
        timePickerDialog.show(getFragmentManager(), "TimePickerUi");
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickTimeSubscriber = subscriber;
            }
        });
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime, final DateTime minDateTime, final DateTime maxDateTime) {
        // The time picker opens only after a date is picked. Cancelling the date picker ends with
        // an error before the time picker appears.
        return showDatePickerUiAction(dateTime, minDateTime, maxDateTime)
                .flatMap(new Func1<DateTime, Observable<DateTime>>() {
                    @Override
                    public Observable<DateTime> call(DateTime dateTime) {
                        // The time bounds start as the whole chosen day and are narrowed by the
                        // overall limits when those fall inside it. Example: a minDateTime at
                        // 14:30 on the chosen day is after that day's 00:00, so the minimum
                        // becomes 14:30:00. A minDateTime on an earlier day keeps midnight.
                        DateTime minTime = dateTime.withTime(0, 0, 0, 0); //0点0分0秒0毫秒
                        DateTime minValid = (minDateTime != null && minDateTime.isAfter(minTime)) ? minDateTime : minTime;

                        DateTime maxTime = dateTime.withTime(23, 59, 59, 999); //23时59分59秒999毫秒
                        DateTime maxValid = (maxDateTime != null && maxDateTime.isBefore(maxTime)) ? maxDateTime : maxTime;

                        // The picked date is the initial value, so the final DateTime keeps the
                        // chosen date and takes its time from the time picker.
                        return showTimePickerUiAction(dateTime, minValid, maxValid);
                    }
                });
    }

    private boolean sameDay(DateTime date1, DateTime date2) {
        return date1.getYear() == date2.getYear() && date1.getDayOfYear() == date2.getDayOfYear();
    }


    @Override
    public void onResume() {
        super.onResume();
        //重新为已显示的日期/时间选择对话框设置回调监听
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("DatePickerUi");
        // These dialogs are looked up by tag rather than created by this instance, so their
        // callbacks are pointed at this instance's listener fields. The tags must match the ones
        // used when the dialogs are shown.
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("TimePickerUi");
        if (tpd != null) tpd.setOnTimeSetListener(mOnTimeSetListener);
        if (dpd != null) dpd.setOnDateSetListener(mOnDateSetListener);
    }

    /**
     * Web pages and maps are opened by the container app, with this activity as the context.
     */
    @Override
    public void startWebPage(Uri uri) {
        MalfunctionModule.getInstance().getMalfunctionContainerApp().startWebPage(this, uri);
    }

    @Override
    public void openMap(@NonNull String storeAddress, double storeLatitude, double storeLongitude, @NonNull String storeName) {
        MalfunctionModule.getInstance().getMalfunctionContainerApp().startMapUi(this, storeAddress, storeLatitude, storeLongitude, storeName);
    }


    /**
     * @param uri
     * @return true 在当前项目中需要关闭activity
     */
    public boolean startAppModule_projectCustom(@NonNull Uri uri) {
        String path = uri.getPath();

        switch (path) {
            case "/eCard/usingCoupon":
        }
        return false;
    }

    @Override
    public boolean startAppModule3_projectCustom(@NonNull Uri uri) {
        return false;
    }

    @Override
    public void startAppModule2_1GoShopEcommerce(@NonNull Uri uri) {
        //不处理
    }

    @Override
    public void startAppModule2_2hkOldMerchant(@NonNull Uri uri) {

    }

    /**
     * 俱乐部预订
     *
     * @param uri 路由规则
     */
    @Override
    public void startAppModule2_3ClubBooking(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule2_4Announce(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule2_5UniversalAnnounce(@NonNull Uri uri) {

    }

    public void startAppModule_hkOldMerchant(@NonNull Uri uri) {
        String path = uri.getPath();

        switch (path) {
            case "":
                break;
            default:
                break;
        }
    }

    public void startAppModule_GoShopEcommerce(@NonNull Uri uri) {

    }

    public void startAppModule_Common(@NonNull Uri uri) {
        uri.getPath();
    }

    public void startAppModule_personalCenter(@NonNull Uri uri) {

    }

    public void startAppModule_ClubBooking(@NonNull Uri uri) {
        uri.getPath();
    }

    public void startAppModule_Announce(@NonNull Uri uri) {
        uri.getPath();
    }

    public void startAppModule_EasyLife(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule1_0Common(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule1_1HongkongCommon(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule1_2MainlandCommon(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule2_6EasyLife(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule2_7PatrolTask(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule2_8EasyActivity(@NonNull Uri uri) {

    }

    @Override
    public void startAppModule2_9EasyMeeting(@NonNull Uri uri) {

    }
}
