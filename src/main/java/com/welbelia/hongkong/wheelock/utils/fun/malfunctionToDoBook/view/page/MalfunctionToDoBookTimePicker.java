/*
 * A compound view with three wheels: hours 1–12, minutes 0–59, and AM/PM. The wheels are inflated
 * and filled in onFinishInflate, not in the constructors, so the picker only works once inflation
 * has finished. setCurrentTime moves the wheels to the current clock time by converting it to
 * wheel indices. getSelectedTime does the reverse, turning the indices into a 24-hour time on
 * today's date.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class MalfunctionToDoBookTimePicker extends LinearLayout{

    private MalfunctionToDoBookWheelview mWheelHour, mWheelMinute, mWheelTime;

    public MalfunctionToDoBookTimePicker(Context context) {
        this(context, null);
    }

    public MalfunctionToDoBookTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The wheels exist only after this method runs, so setCurrentTime, setOnSelectListener and
        // getSelectedTime all depend on inflation having finished.
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.malfunction_to_do_book_time_picker, this);
        mWheelHour = (MalfunctionToDoBookWheelview) findViewById(R.id.HourWheelview_malfunction_to_do_book);
        mWheelMinute = (MalfunctionToDoBookWheelview) findViewById(R.id.minuteWheelview_malfunction_to_do_book);
        mWheelTime = (MalfunctionToDoBookWheelview) findViewById(R.id.timeWheelview_malfunction_to_do_book);
        mWheelHour.setData(getHourDate());
        mWheelMinute.setData(getMinuteDate());
        mWheelTime.setData(getTimeDate());
    }

    /**
     * The entries are "1" to "12", so a wheel index is the hour minus one, which setCurrentTime
     * and getSelectedTime both rely on.
     */
    private ArrayList<String> getHourDate(){
        ArrayList<String> hourArray = new ArrayList<String>();
        int i = 1;
        while(i<=12){
            hourArray.add(String.valueOf(i));
            i++;
        }
        return hourArray;
    }

    /**
     * Each index equals its minute value, so the minute can be used directly as the index and read
     * back directly as the minute.
     */
    private ArrayList<String> getMinuteDate(){
        ArrayList<String> minuteArray = new ArrayList<String>();
        int i = 0;
        while(i<60){
            minuteArray.add(String.valueOf(i));
            i++;
        }
        return minuteArray;
    }

    private ArrayList<String> getTimeDate(){
        ArrayList<String> timeArray = new ArrayList<String>();
        timeArray.add("AM");
        timeArray.add("PM");
        return timeArray;
    }


    public String getHour() {
        return mWheelTime == null ? null : mWheelHour.getSelectedText();
    }

    /**
     * Pads to two digits by parsing the selected text, so "5" becomes "05" and "42" stays "42".
     */
    public String getMinute() {
        if (mWheelMinute == null) {
            return null;
        }

        int mTmp = Integer.valueOf(mWheelMinute.getSelectedText());
        if ( mTmp< 10) {
            return "0" +mWheelMinute.getSelectedText();
        }
        return mWheelMinute.getSelectedText();
    }

    public String getTime() {
        return mWheelTime == null ? null : mWheelTime.getSelectedText();
    }


    public void setCurrentTime() {
        final DateTime dateTime = DateTime.now();
        final int currentHours = dateTime.getHourOfDay();
        final int currentMinute = dateTime.getMinuteOfHour();

        try {
            // Converts a 24-hour clock hour into a wheel index: 15 gives 3 − 1 = 2, which is "3";
            // 0 and 12 both give −1, which maps to 11, which is "12".
            int hour = (currentHours % 12) - 1;
            mWheelHour.setDefault(hour < 0 ? 11:hour);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mWheelMinute.setDefault(currentMinute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Hour 12 itself picks PM here, since hours from 12 upward choose PM.
            mWheelTime.setDefault(currentHours >= 12 ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One listener is shared by all three wheels, so it fires whichever wheel changes.
     */
    public void setOnSelectListener(MalfunctionToDoBookWheelview.OnSelectListener listener) {
        mWheelHour.setOnSelectListener(listener);
        mWheelMinute.setOnSelectListener(listener);
        mWheelTime.setOnSelectListener(listener);
    }

    public DateTime getSelectedTime() {
        // Index plus 1, modulo 12, plus 12 for PM; e.g. index 2 (the "3") with PM gives 15.
        // "12 AM" gives 0 and "12 PM" gives 12.
        int hour = (mWheelHour.getSelected() + 1) % 12 + (mWheelTime.getSelected() * 12);
        if(hour > 23) hour = 0;
        if (hour < 0) hour = 0;
        int minute = mWheelMinute.getSelected();

        // Keeps today's date and sets seconds and milliseconds to 59, so the time falls at the end
        // of the chosen minute.
        return DateTime.now().withTime(hour,minute,59,59);
    }
}
