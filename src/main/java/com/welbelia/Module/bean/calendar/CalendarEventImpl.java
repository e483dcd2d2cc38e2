/*
 * Implements CalendarEventInter as an immutable value holder. The constructor takes every field,
 * and the getters return them unchanged. No check is made that the end follows the start, and null
 * title, dates or texts are accepted as given.
 */
package com.welbelia.Module.bean.calendar;

import org.joda.time.DateTime;

public class CalendarEventImpl implements CalendarEventInter {

    private final String mTitle;
    /**
     * Joda DateTime is immutable, so keeping the caller's references shares no changeable state.
     */
    private final DateTime mStartDateTime;
    private final DateTime mEndDateTime;
    private final String mDescription;
    private final String mLocation;
    /**
     * This is stored as given without clamping, so negative values pass through to readers
     * unchanged.
     */
    private final int mAlertMinutes;
    private final boolean mAllDay;

    public CalendarEventImpl(String title, DateTime startDateTime, DateTime endDateTime,
                             String description, String location, int alertMinutes, boolean allDay) {
        mTitle = title;
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
        mDescription = description;
        mLocation = location;
        mAlertMinutes = alertMinutes;
        mAllDay = allDay;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public DateTime getStartDateTime() {
        return mStartDateTime;
    }

    @Override
    public DateTime getEndDateTime() {
        return mEndDateTime;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    @Override
    public int getAlertMinutes() {
        return mAlertMinutes;
    }

    @Override
    public boolean isAllDay() {
        return mAllDay;
    }
}
