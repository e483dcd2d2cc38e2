package com.welbelia.Module.moduleImpl.view.inter;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * Like {@link DateTimePickerView}, with the earliest and latest value the user may pick; a null
 * bound leaves that side open.
 */
public interface DateTimePickerView1 {

    Observable<DateTime> showDatePickerUiAction(DateTime date, DateTime minDate, DateTime maxDate);

    /**
     * The time bounds are DateTimes too. A null bound leaves that side open.
     */
    Observable<DateTime> showTimePickerUiAction(DateTime time, DateTime minTime, DateTime maxTime);

    Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime, DateTime minDateTime, DateTime maxDateTime);
}
