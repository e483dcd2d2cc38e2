/*
 * Runs the booking payment page's counter reservation and then writes booked sessions into the
 * device calendar through the view. CounterReservations waits for the view's login observable,
 * sets the user it emits on the argument, then sends the reservation. It reports a success, a
 * refusal by the server, or an error. The two showBookCalendarSuccUi overloads turn either
 * booking-page sessions or paid records into calendar events and hand them to the view to insert.
 * Both kinds of subscription go into one CompositeSubscription, which detachView clears.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.bean.calendar.CalendarEventImpl;
import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceVJ;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubPointsOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * The operations of the booking payment page: the counter reservation (to pay at the clubhouse
 * counter), then putting the booked sessions into the calendar.
 */
public class ClubPointsOperationPresenter extends BasePresenter<ClubPointsOperationsView> {

    /** Minutes before a booked session that its calendar event alerts. */
    private static final int ALERT_MINUTES = 10;

    /**
     * clear() on detach unsubscribes everything held here but leaves the composite usable, so the
     * same presenter can start new requests after a view attaches again.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Sends the counter reservation for the logged-in user. A result type of 1 is a success;
     * any other shows the server's message (or "submission failed") and the fail UI.
     */
    public void CounterReservations(final ClubHouseBookingServerInterfaceVJ.CounterReservationsArg counterReservationsArg) {
        if (!isViewAttached()) {
            return;
        }
        // The view supplies the user as an observable. A null observable means nothing is sent and
        // no loading dialog is shown.
        Observable<UserInterface> login = getView().showUserLoginUiAction();
        if (login == null) {
            return;
        }
        showLoadingDialog();
        Subscription subscription = login
                .flatMap(new Func1<UserInterface, Observable<BookFacilityResultBean>>() {
                    @Override
                    public Observable<BookFacilityResultBean> call(UserInterface user) {
                        counterReservationsArg.setUser(user);
                        return ClubHouseBookingDataManager.CounterReservations(counterReservationsArg);
                    }
                })
                .subscribe(new Action1<BookFacilityResultBean>() {
                    @Override
                    public void call(BookFacilityResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only result type 1 counts as success. For example, type 0 with no usable
                        // message shows the submission-failed text and then the fail UI.
                        if (result.getResultType() == 1) {
                            getView().showCounterReservationsSuccUi(counterReservationsArg, result);
                        } else {
                            String resultMessage = result.getResultMessage();
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showCounterReservationsFailUi(counterReservationsArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The fail UI comes first for every error, including an empty result,
                        // which then shows no message. The rest follows ChbRequestErrorHelper's
                        // order but uses the common-module utility classes.
                        getView().showCounterReservationsFailUi(counterReservationsArg);
                        if (e instanceof NoSuchElementException
                                || ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            return;
                        }
                        if (e instanceof ErrorCodeException) {
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(),
                                    ((ErrorCodeException) e).getRequestStatus())) {
                                return;
                            }
                            showInfo(((ErrorCodeException) e).getRequestStatus().getStateMsg());
                        } else {
                            e.printStackTrace();
                            showInfo(R.string.util_toast_failed_get_data);
                        }
                    }
                });
        // An earlier reservation is not dropped here. Each call's subscription stays in the
        // composite until it finishes or the view detaches.
        mCompositeSubscription.add(subscription);
    }

    /** Puts the sessions booked on the booking page into the calendar. */
    public void showBookCalendarSuccUi(ChbFacilityBean chbFacilityBean, ArrayList<AvailableBookSessionBean> sessions) {
        // A null session list still reaches insertCalendarEvents as an empty list, so the
        // after-calendar UI still follows.
        ArrayList<CalendarEventInter> events = new ArrayList<>();
        if (sessions != null) {
            for (AvailableBookSessionBean session : sessions) {
                events.add(createEvent(chbFacilityBean.getFacilityName(),
                        session.getSessionStartTime(), session.getSessionCloseTime()));
            }
        }
        insertCalendarEvents(events);
    }

    /** Puts the records paid from the record list into the calendar. */
    public void showBookCalendarSuccUi(ArrayList<RecordListItem> recordListItems) {
        ArrayList<CalendarEventInter> events = new ArrayList<>();
        // This overload has no null check, so recordListItems must not be null.
        for (RecordListItem item : recordListItems) {
            events.add(createEvent(item.getFacilityName(), item.getUseStartTime(), item.getUseEndTime()));
        }
        insertCalendarEvents(events);
    }

    /** An event titled " [ app name ] facility", from start to end (ISO date-times). */
    private CalendarEventInter createEvent(String facilityName, String start, String end) {
        String appName = "";
        // Without a module context the app name stays empty, e.g. the title becomes " [  ]
        // Tennis".
        Context context = ClubHouseMvpModule.getInstance().getContext();
        if (context != null) {
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        String title = " [ " + appName + " ] " + facilityName;
        // Joda's DateTime constructor turns a null start or end into the current time. A malformed
        // string throws IllegalArgumentException here.
        return new CalendarEventImpl(title, new DateTime(start), new DateTime(end), "", "", ALERT_MINUTES, false);
    }

    /** The after-calendar UI follows whether the insert succeeds or fails. */
    private void insertCalendarEvents(ArrayList<CalendarEventInter> events) {
        if (!isViewAttached()) {
            return;
        }
        Observable<ArrayList<Long>> insert = getView().insertCalendarEvent(events);
        // With no insert observable the insert is skipped, but the after-calendar UI is still
        // shown.
        if (insert == null) {
            getView().showInsertCalendarAfterUi();
            return;
        }
        // Success and failure lead to the same after-calendar UI; a failure only prints its stack
        // trace first.
        Subscription subscription = insert.subscribe(new Action1<ArrayList<Long>>() {
            @Override
            public void call(ArrayList<Long> ids) {
                if (isViewAttached()) {
                    getView().showInsertCalendarAfterUi();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().showInsertCalendarAfterUi();
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mCompositeSubscription.clear();
    }
}
