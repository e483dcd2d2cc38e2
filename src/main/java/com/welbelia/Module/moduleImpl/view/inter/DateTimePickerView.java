package com.welbelia.Module.moduleImpl.view.inter;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * A view that lets the user pick a date, a time, or a date and then a time. Each returned
 * Observable emits the picked value once, or ends with {@link UserCancelException} when the user
 * cancels.
 */
public interface DateTimePickerView {

    Observable<DateTime> showDatePickerUiAction(DateTime date);

    Observable<DateTime> showTimePickerUiAction(DateTime time);

    /**
     * This shows the date picker and then the time picker, and emits once after both.
     */
    Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime);

    /**
     * The user closed the picker without picking.
     */
    class UserCancelException extends Exception {
        /**
         * Subscribers can tell a cancel from a real failure by this type, so a cancel need not be
         * shown as an error.
         */
        public UserCancelException() {
            super("The user cancelled the picker");
        }
    }
}
