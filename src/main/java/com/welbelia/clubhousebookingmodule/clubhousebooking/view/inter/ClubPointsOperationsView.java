package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CalendarEventView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceVJ;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The payment confirmation page of a booking: the counter reservation's outcome, then the
 * calendar step.
 */
public interface ClubPointsOperationsView
        extends BaseView, UserBadAuthorityView<UserInterface>, CalendarEventView {

    /**
     * The reservation did not go through. The page gets back the arguments the request was made
     * with.
     */
    void showCounterReservationsFailUi(ClubHouseBookingServerInterfaceVJ.CounterReservationsArg counterReservationsArg);

    /**
     * The reservation went through. The result comes with the arguments the request was made with.
     */
    void showCounterReservationsSuccUi(ClubHouseBookingServerInterfaceVJ.CounterReservationsArg counterReservationsArg,
                                       BookFacilityResultBean bookFacilityResultBean);

    /** Called once the booked sessions went (or failed to go) into the calendar. */
    void showInsertCalendarAfterUi();
}
