/*
 * Screen contract for choosing a date and time slot and booking a facility. The presenter bounds
 * the date picker with minimum and maximum millis and passes the chosen date back. It switches the
 * time list among loading, empty and filled states and shows booking tips. Finally it opens the
 * success view with the booking result and the chosen sessions.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import android.content.res.Resources;

import com.welbelia.Module.moduleImpl.view.inter.CalendarEventView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

//扩展页面显示内容
public interface ClubHouseBookingView
        extends HkBadAuthorityHandlerView,
        CalendarEventView {

    /**
     * Declared here so the presenter can read resources through the view; an Activity or Fragment
     * implementer already provides this method.
     */
    Resources getResources();

    void setDatePickerMaxDate(long timeInMillis);

    void setDatePickerMinDate(long timeInMillis);

    void returnDateForDatePicker(int year, int month, int day);

    void updateSelectedUi(String header);

    void updateTimeBucket();

    void showSelectDate(String newDate);

    void showOpenTimeRemarkDialog();

    void showEmptyTimeListUi();

    void showEmptyTimeSlotUi();

    void showLoadingTimeListUi();

    void updateBookTips(String remark, String title);

    void showDateView();

    void showBookSuccUi(BookFacilityResultBean bookFaclityResult, ArrayList<AvailableBookSessionBean> mSessionHasChoice);

}
