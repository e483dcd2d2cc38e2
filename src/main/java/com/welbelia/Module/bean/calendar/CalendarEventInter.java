package com.welbelia.Module.bean.calendar;

import org.joda.time.DateTime;

/**
 * An event to be written into the device's calendar.
 */
public interface CalendarEventInter {

    String getTitle();

    /**
     * For an all-day event the times are still stored as given.
     */
    DateTime getStartDateTime();

    DateTime getEndDateTime();

    String getDescription();

    String getLocation();

    /**
     * @return minutes before the start at which the reminder goes off; 0 or less for none
     */
    int getAlertMinutes();

    /**
     * Whether the event spans whole days.
     */
    boolean isAllDay();
}
