/*
 * Modal picker for booking times. The user selects one or more days on a calendar and a 12-hour
 * time on a wheel picker; confirming sends the listener a "|"-joined list of ISO date-times, one
 * per day, and then closes the dialog. Days before today are blocked, and when today is among the
 * picked days, a time that has already passed is pushed back to the current time. Wheel stops and
 * day clicks feed a hand-made Observable whose subscriber is kept in a field. setListener
 * subscribes once during construction, and the subscriber is released when the dialog leaves the
 * window.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.widget.CalendarView;
import com.welbelia.utils.widget.WeekView;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionToDoBookDialog extends AlertDialog {

    TextView mSelectTv;
    CalendarView mCalendarView;
    Button mConfirmBan;
    ImageButton mLast;
    ImageButton mNext;
    WeekView mWeekView;
    MalfunctionToDoBookTimePicker mTimePicker;
    Button mCancelBtn;
    /**
     * Receives the booking string on confirm; fixed at construction.
     */
    private final MalfunctionToDoBookView mViewLister;
    /**
     * Captured when setListener subscribes. Observable.create runs the OnSubscribe at subscription
     * time, so this is set before any wheel or calendar listener can call onNext on it.
     */
    private Subscriber<? super Integer> mSubscriber;
    private Subscription mSubscription;

    private void setUiView(View view) {
        mConfirmBan = (Button) view.findViewById(R.id.confirmBtn_malfunction_to_do_book_dialog);
        mCancelBtn = (Button) view.findViewById(R.id.cancelBtn_malfunction_to_do_book_dialog);
        mLast = (ImageButton) view.findViewById(R.id.last_malfunction_to_do_book_fragment_apply2_time_selection);
        mNext = (ImageButton) view.findViewById(R.id.next_malfunction_to_do_book_fragment_apply2_time_selection);
        mWeekView = (WeekView) view.findViewById(R.id.WeekView_ot_fragment_apply2_time_selection);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView_ot_fragment_apply2_time_selection);
        mSelectTv = (TextView) view.findViewById(R.id.Select_malfunction_to_do_book_fragment_apply2_time_selection);
        mSelectTv = (TextView) view.findViewById(R.id.Select_malfunction_to_do_book_fragment_apply2_time_selection);
        mTimePicker = (MalfunctionToDoBookTimePicker) view.findViewById(R.id.timePicker_malfunction_to_do_book);
        mTimePicker.setCurrentTime();
    }

    protected MalfunctionToDoBookDialog(Context context, MalfunctionToDoBookView viewLister) {
        super(context);
        mViewLister = viewLister;
        LayoutInflater mWebViewServerInflater = LayoutInflater.from(context);
        View view = mWebViewServerInflater.inflate(R.layout.malfunction_to_do_book_dialog, null, false);
        setView(view);
        // setUiView must run before setListener, which uses every field it fills; setView first
        // attaches the inflated layout to the dialog.
        setUiView(view);
        setListener();
    }

    private void setListener() {
        // throttleFirst lets only the first click in each 1000 ms window through, so a double tap
        // calls onConfirmBtnClick once. With no day picked, getBookTime returns null and the
        // dialog stays open.
        RxView.clicks(mConfirmBan).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String bookTime = getBookTime();
                if (TextUtils.isEmpty(bookTime)) {
                    return;
                }
                mViewLister.onConfirmBtnClick(bookTime);
                dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The header shows the calendar's current date text, refreshed after each month step
        // below.
        mSelectTv.setText("" + mCalendarView.getDate());
        //禁止选择今天之前的日子
        mCalendarView.disableDateBeforeToday();
        //取消按钮点击事件
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //日历的上一页按钮
        mLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.setLastMonth();
                mSelectTv.setText("" + mCalendarView.getDate());
            }
        });
        //日历的下一页按钮
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.setNextMonth();
                mSelectTv.setText("" + mCalendarView.getDate());

            }
        });
        Locale languageMode = MalfunctionToDoBookModule.getInstance().getLanguageMode();
        // Locale.equals compares language, country and variant, so only a mode of exactly
        // Locale.ENGLISH switches the week header. A mode that adds a country, such as English
        // with a US region, does not.
        mWeekView.setInEng(languageMode.equals(Locale.ENGLISH));
        //用于在日期选择和时间选择完毕后，自动检查时间。
        mSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                mSubscriber = subscriber;
            }
        }).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                checkIfRecoverTime();
                L.e("checkIfRecoverTime", "act");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        mTimePicker.setOnSelectListener(new MalfunctionToDoBookWheelview.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The wheel id is the emitted value, though the consumer ignores it; only the
                // event itself matters.
                mSubscriber.onNext(id);
                L.e("selecting", text);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                mSubscriber.onNext(0);
            }
        });
    }


    /**
     * 根据已选择的日作判断，如果是当天已经选择，并且选择的时间在当前时间之前，则要回退时间
     */
    private void checkIfRecoverTime() {
        if (!isCurrentDaySelected()) {
            return;
        }
        DateTime selectedDateTime = mTimePicker.getSelectedTime();
        if (selectedDateTime.isBefore(DateTime.now())) {
            // Resets the wheel with the same setCurrentTime call that sets it up in setUiView.
            mTimePicker.setCurrentTime();
        }
    }

    /**
     * 包含今天返回 true
     */
    private boolean isCurrentDaySelected() {
        List<String> selectedDates = mCalendarView.getSelectedDates();
        for (String date : selectedDates) {
            // Days are compared as yyyyMMdd strings with today's date in the default time zone;
            // the first match returns at once.
            if (DateTime.now().toString("yyyyMMdd").equals(date)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the check chain once the dialog is gone; the guard skips a subscriber that is
        // missing or already unsubscribed.
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animation);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows. A null window skips all three settings.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 获取预约的时间, 如果未选择日 返回 null
     * 1.获取所有选择的日
     * 2.获取时间选择的时间
     * 3.将日设置到秒
     * 4.返回
     */
    private String getBookTime() {
        StringBuffer strB = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        List<String> days = mCalendarView.getSelectedDates();
        if (days.size() <= 0) {
            //未选择日
            return null;
        }
        // Integer.valueOf throws NumberFormatException if the wheel text is not a plain number.
        Integer hour = Integer.valueOf(mTimePicker.getHour());
        Integer minute = Integer.valueOf(mTimePicker.getMinute());
        // Any value other than exactly "AM" counts as PM.
        boolean isAm = "AM".equals(mTimePicker.getTime());
        // A 12-hour wheel value is turned into 24-hour time: 3 PM becomes 15. 12 AM becomes 0 and
        // 12 PM stays 12.
        DateTime time = DateTime.now().withTime(hour % 12 + (isAm ? 0 : 12), minute, 0, 0);
        for (String day : days) {
            // Each yyyyMMdd day is parsed at midnight in the default zone and given the picked
            // local time; toString gives Joda's ISO form with milliseconds and offset.
            DateTime selectedDateTime = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(day).withTime(time.toLocalTime());
            strB.append(selectedDateTime.toString());
            strB.append("|");
        }
        // Drops the trailing "|", which is safe because the empty case returned above. For two
        // days picked at 3:30 PM, the result is
        // "<day1>T15:30:00.000<offset>|<day2>T15:30:00.000<offset>", in the order getSelectedDates
        // gives.
        strB.deleteCharAt(strB.length() - 1);
        return strB.toString();
    }
}
