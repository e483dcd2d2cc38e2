package com.welbelia.Module.moduleImpl.view.inter;

import com.welbelia.Module.bean.calendar.CalendarEventInter;

import java.util.ArrayList;

import rx.Observable;

/**
 * A view that can write events into the device's calendar.
 */
public interface CalendarEventView {

    /**
     * @return the ids the calendar gave the inserted events, in the order of the given events
     */
    Observable<ArrayList<Long>> insertCalendarEvent(ArrayList<CalendarEventInter> events);
}
