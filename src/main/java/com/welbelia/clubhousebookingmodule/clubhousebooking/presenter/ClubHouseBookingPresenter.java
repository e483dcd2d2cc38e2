/*
 * Drives a clubhouse facility booking screen: it works out a bookable date window from the
 * facility bean, loads the free sessions for the chosen date, tracks the user's session picks
 * through BookClubSingleDaySessionHandler, and submits the booking. initDatePicker has to run
 * first because it stores mChbFacilityBean, which the range, session-loading and booking code all
 * read. Each successful session load creates a fresh handler, and selection, booking and calendar
 * code work through that handler. mDateToSearch is shared by the date picker callbacks and the two
 * network calls. Request subscriptions are collected in mCompositeSubscription.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.bean.calendar.CalendarEventImpl;
import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseBookingView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ClubHouseBookingPresenter extends BasePresenter<ClubHouseBookingView> {

    /**
     * Default contact value that is read and written only through its two accessors within this
     * class.
     */
    private String CLUB_CONTACT = "00000000";

    //日期:"yyyy/MM/dd"
    private String mUpperLimitDate;
    /**
     * Filled by setDatePickerRange in "yyyy/MM/dd" form; caculateDate and setDatePickerRange fall
     * back to it as the search date.
     */
    private String mLowerLimitDate;

    public boolean isDateOrTimeVisible() {
        return mDateOrTimeVisible;
    }

    public void setDateOrTimeVisible(boolean mDateOrTimeVisible) {
        this.mDateOrTimeVisible = mDateOrTimeVisible;
    }

    /**
     * True while the date view should be shown. initSessions sets it to false once a non-empty
     * session list arrives, so the next showView call searches again instead of showing the date
     * view.
     */
    private boolean mDateOrTimeVisible = true;

    public String getCLUB_CONTACT() {
        return CLUB_CONTACT;
    }

    public void setCLUB_CONTACT(String CLUB_CONTACT) {
        this.CLUB_CONTACT = CLUB_CONTACT;
    }

    /**
     * Stays null until initSessions receives a non-empty list, so callers such as bookFacility and
     * dealWithTimeBucket check for null first. isSelected8position and the post-booking methods do
     * not check.
     */
    private BookClubSingleDaySessionHandler mBookClubSingleDaySessionHandler;

    /**
     * Drops the user's current session picks, for example when the date changes or after a booking
     * succeeds; it does nothing before any sessions have loaded.
     */
    public void clearSelectedPositions() {
        if (mBookClubSingleDaySessionHandler != null) {
            mBookClubSingleDaySessionHandler.clear();
        }
    }


    public String getUpperLimitDate() {
        return mUpperLimitDate;
    }

    /**
     * Expects the "yyyy/MM/dd" text that setDatePickerRange produces; a null argument throws on
     * the contains call.
     */
    public void setUpperLimitDate(String mUpperLimitDate) {
        if (mUpperLimitDate.contains("/")) {
            this.mUpperLimitDate = mUpperLimitDate.replace("/", "/");
        } else {
            this.mUpperLimitDate = mUpperLimitDate;
        }
    }

    public String getLowerLimitDate() {
        return mLowerLimitDate;
    }

    /**
     * Same contract as setUpperLimitDate, for the earliest bookable day.
     */
    public void setLowerLimitDate(String mLowerLimitDate) {
        if (mLowerLimitDate.contains("/")) {
            this.mLowerLimitDate = mLowerLimitDate.replace("/", "/");
        } else {
            this.mLowerLimitDate = mLowerLimitDate;
        }
    }

    public String getDateToSearch() {
        return mDateToSearch;
    }

    public void setDateToSearch(String mDateToSearch) {
        this.mDateToSearch = mDateToSearch;
    }

    /**
     * Holds "yyyy-MM-dd" when set by getDayOfWeekByDate, or "yyyy/MM/dd" when copied from
     * mLowerLimitDate. Both request methods append "T00:00:00" to whichever form it holds.
     */
    private String mDateToSearch;
    /**
     * Replaced by each non-empty session load and emptied after a successful booking.
     */
    private ArrayList<AvailableBookSessionBean> mBookSessionBeen = new ArrayList<>();
    private ChbFacilityBean mChbFacilityBean;

    public ArrayList<AvailableBookSessionBean> getBookSessionBeen() {
        return mBookSessionBeen;
    }

    public void setBookSessionBeen(ArrayList<AvailableBookSessionBean> mBookSessionBeen) {
        this.mBookSessionBeen = mBookSessionBeen;
    }

    /**
     * Delegates straight to the handler, so it may only be called after initSessions has created
     * one.
     */
    public boolean isSelected8position(int position) {
        return mBookClubSingleDaySessionHandler.isSelected8position(position);
    }

    /**
     * Collects both network subscriptions (session loading and booking) so they can be managed as
     * a group.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Shows the loading state, then asks the data manager for the sessions of mChbFacilityBean on
     * mDateToSearch, sent as "yyyy-MM-ddT00:00:00". A result goes to initSessions; an error is
     * turned into UI feedback below.
     */
    public void GetAvailableSessionsByDate() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingTimeListUi();

        UserInterface user = ClubHouseMvpModule.getInstance().getUser();

        // Needs mChbFacilityBean, which is only set by initDatePicker.
        Subscription subscription = ClubHouseBookingDataManager.GetAvaliableSessionsByDate(mChbFacilityBean.getFacilityId(), mDateToSearch + "T00:00:00", user).subscribe(new Action1<ArrayList<AvailableBookSessionBean>>() {
            @Override
            public void call(ArrayList<AvailableBookSessionBean> availableBookSessionBeen) {
                initSessions(availableBookSessionBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (!isViewAttached()) {
                    return;
                }
                // Any error first switches the list to its empty state; the branches below only
                // add extra feedback on top of that.
                getView().showEmptyTimeListUi();
                // A NoSuchElementException gets no message beyond the empty list. The common
                // handler and the authority check each stop further handling when they return
                // true.
                if (throwable instanceof NoSuchElementException) {

                } else if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                } else {
                    if (throwable instanceof ErrorCodeException) {

                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                        RequestStatus requestStatu = errorCodeException.getRequestStatus();
                        if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatu)) {

                        } else {
                            int stateCode = requestStatu.getStateCode();
                            String stateMsg = requestStatu.getStateMsg();
                            // Only these server codes change the UI: 30001 shows the empty-slot
                            // view, 30002 opens the opening-time remark dialog, and 2003 is
                            // ignored silently. Any other code is only logged.
                            switch (stateCode) {
                                case 30001:
                                    getView().showEmptyTimeSlotUi();
                                    break;
                                case 30002:
                                    getView().showOpenTimeRemarkDialog();
                                    break;
                                case 2003:
                                    break;
                                default:
                                    throwable.printStackTrace();
                            }
                        }
                    } else {
                        throwable.printStackTrace();
                    }

                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Builds a full timestamp for the search day from a time of day, e.g. "10:30" becomes
     * "<mDateToSearch>T10:30:00".
     */
    private String stringDate(String date) {
        return mDateToSearch + "T" + date + ":00";
    }


    /**
     * An empty result returns early, which keeps the previous list, handler and view mode. Each
     * bean gets its position as an index, so a list of three gets 0, 1 and 2. A new handler is
     * built over the same list, which discards all earlier picks.
     */
    private void initSessions(ArrayList<AvailableBookSessionBean> bookSessionBeen) {
        if (!isViewAttached()) {
            return;
        }
        if (bookSessionBeen.size() <= 0) {
            return;
        }
        for (int i = 0; i < bookSessionBeen.size(); i++) {
            bookSessionBeen.get(i).setIndex(i);
        }
        this.mBookSessionBeen = bookSessionBeen;
        mBookClubSingleDaySessionHandler = new BookClubSingleDaySessionHandler(bookSessionBeen);

        // The success callbacks do nothing here; the view is refreshed by dealWithTimeBucket after
        // each toggle. The failure callbacks map the handler's reason codes to toast strings.
        mBookClubSingleDaySessionHandler.setCallBack(new BookClubSingleDaySessionHandler.BookClubHandlerCallBack() {

            @Override
            public void addSucc(int fromIndex, ArrayList<AvailableBookSessionBean> beforeSelectAndAfterSelectList) {


            }

            @Override
            public void deleteSucc(int fromIndex, ArrayList<AvailableBookSessionBean> beforeSelectAndAfterSelectList) {

            }

            // Codes 1 and 4 share the "booked" message. Code 8 formats the minimum advance days
            // from the facility and returns early so the generic showInfo below is skipped. Code
            // 11 shows its text through the view and then also reaches showInfo(resId).
            @Override
            public void addFail(int fromIndex, int addFailActionCode, ArrayList<AvailableBookSessionBean> beforeSelectBeanes) {

                int resId = 0;

                switch (addFailActionCode) {
                    case 1:
                    case 4:
                        resId = R.string.bookclub_toast_booked;
                        break;
                    case 2:
                        resId = R.string.bookclub_toast_fail_no_unbookable;
                        break;
                    case 3:
                        resId = R.string.bookclub_toast_fail_out_first_section;
                        break;
                    case 6:
                        resId = R.string.bookclub_toast_fail_no_continuation;
                        break;
                    case 7:
                        resId = R.string.bookclub_toast_need_clean_session;
                        break;
                    case 8:
                        String cannotBook = SysRes.formatResString(getContext(), R.string.bookclub_toast_cannot_book, mChbFacilityBean.getBookLargerThan());
                        showInfo(cannotBook);
                        return;
                    case 10:
                        resId = R.string.chb_booked_timebucket_reach_upper_limited;
                        break;
                    case 11:
                        resId = R.string.chb_have_book;
                        String format = getView().getResourceString(resId);
                        getView().showInfo(format);
                        break;
                }

                showInfo(resId);

            }

            @Override
            public void showInfoTip(String show) {
                showInfo(show);
            }

            @Override
            public void showInfoTip(int resId) {
                showInfo(resId);
            }

            // Unlike addFail, any code not listed here falls back to the "no unbookable" message,
            // so resId is never left at 0.
            @Override
            public void deleteFail(int fromIndex, int addFailActionCode, ArrayList<AvailableBookSessionBean> beforeSelectBeanes) {
                int resId = 0;
                switch (addFailActionCode) {

                    case 1:
                        resId = R.string.bookclub_toast_booked;
                        break;
                    case 9:
                        resId = R.string.bookclub_toast_need_clean_not_same_day;
                        break;
                    case 6:
                        resId = R.string.bookclub_toast_fail_cancel_middle;
                        break;
                    case 3:
                        resId = R.string.bookclub_toast_fail_out_first_section;
                        break;
                    case 8:
                        String format = SysRes.formatResString(getContext(), R.string.bookclub_toast_cannot_book, mChbFacilityBean.getBookLargerThan());
                        showInfo(format);
                        return;
                    case 4:
                        resId = R.string.bookclub_toast_booked;
                        break;
                    case 7:
                        resId = R.string.bookclub_toast_need_clean_session;
                        break;
                    default:
                        resId = R.string.bookclub_toast_fail_no_unbookable;
                }
                showInfo(resId);

            }
        });

        // Flipping the flag before updateTimeBucket means the time list becomes the active view
        // and a later showView triggers a new search.
        setDateOrTimeVisible(false);
        getView().updateTimeBucket();


    }

    /**
     * Shows the date view while no sessions are loaded; afterwards it reloads sessions for the
     * chosen date.
     */
    public void showView() {
        if (mDateOrTimeVisible) {
            getView().showDateView();
        } else {
            // 根据选择的日期进行搜索。
            GetAvailableSessionsByDate();
        }
    }

    /**
     * Submits the booking and shows the outcome. When isUseResultMessageFormBackend is false,
     * resultType picks a local string. When it is true, the backend's resultMessage is shown as
     * is. Type 1 means success in both modes.
     */
    public void BookFacility(Context context, long mFacilityId, String date, String bookCodeList, String holdTimes) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        UserInterface mUser = ClubHouseMvpModule.getInstance().getUser();
        Subscription subscribe = ClubHouseBookingDataManager.BookFacility(mFacilityId, date, bookCodeList, mUser, holdTimes).subscribe(new Action1<BookFacilityResultBean>() {
            @Override
            public void call(final BookFacilityResultBean bookFacilityResultBean) {
                // The dialog is dismissed before the attach check, so it is closed even if the
                // view has gone.
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                int resultType = bookFacilityResultBean.getResultType();

                String resultMessage = bookFacilityResultBean.getResultMessage();
                // Local-message mode: types 2 to 5 show toasts, types 6 to 8 show dialogs, and
                // anything else shows the generic failure text.
                if (!ClubHouseMvpModule.getInstance().isUseResultMessageFormBackend()) {
                    switch (resultType) {
                        case 1:
                            // Adds one calendar event per booked session. The success UI runs
                            // whether or not the insertion succeeds, so a calendar error never
                            // hides a completed booking.
                            bookSuccessful(bookFacilityResultBean).subscribe(new Action1<ArrayList<Long>>() {
                                @Override
                                public void call(ArrayList<Long> longs) {
                                    afterInsertCalendarEvent(bookFacilityResultBean);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    afterInsertCalendarEvent(bookFacilityResultBean);
                                }
                            });
                            break;
                        case 2:
                            showInfo(getResourceString(R.string.chb_can_not_book));
                            break;
                        case 3:
                            String str = getView().getResourceString(R.string.chb_booked_timebucket_reach_upper_limited);
                            showInfo(str);
                            break;
                        case 4:
                            showInfo(getResourceString(R.string.chb_no_rebook_canceled_timebucket));
                            break;
                        case 5:
                            showInfo(getResourceString(R.string.chb_have_book));
                            break;
                        case 6:
                            String chb_should_book_least_and_most = getResourceString(R.string.chb_should_book_least_and_most);
                            showDialog(chb_should_book_least_and_most);
                            break;
                        case 7:
                            String need_one = getResourceString(R.string.chb_should_one_facility);
                            showDialog(need_one);
                            break;
                        case 8:
                            String chb_no_more_two_record = getResourceString(R.string.chb_no_more_two_record);
                            showDialog(chb_no_more_two_record);
                            break;
                        default:
                            showInfo(R.string.chb_booked_fail);
                            break;
                    }
                } else {
                    switch (resultType) {
                        case 1:
                            // With online payment on, no calendar events are written and the
                            // success UI is shown directly.
                            if (!ClubHouseMvpModule.getInstance().isOpenPayment()) {
                                bookSuccessful(bookFacilityResultBean).subscribe(new Action1<ArrayList<Long>>() {
                                    @Override
                                    public void call(ArrayList<Long> longs) {
                                        afterInsertCalendarEvent4UseResultMessageFormBackend(bookFacilityResultBean);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                        afterInsertCalendarEvent4UseResultMessageFormBackend(bookFacilityResultBean);
                                    }
                                });
                            } else {
                                afterInsertCalendarEvent4UseResultMessageFormBackend1(bookFacilityResultBean);
                            }
                            break;
                        case 7:
                            showDialog(resultMessage);
                            break;
                        case 8:
                            showDialog(resultMessage);
                            break;
                        case 6:
                            // For type 6 and for unlisted types, the backend text is shown only
                            // when SysRes.isNotNAstring accepts it; otherwise nothing is shown.
                            if (SysRes.isNotNAstring(resultMessage)) {
                                showDialog(resultMessage);
                            }
                            break;
                        default:
                            if (SysRes.isNotNAstring(resultMessage)) {
                                showInfo(resultMessage);
                            }

                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }

                // Unlike session loading, an error code here shows the server's stateMsg to the
                // user, unless the common or authority handlers have already dealt with it.
                if (throwable instanceof NoSuchElementException) {

                } else if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                } else {
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException code = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = code.getRequestStatus();
                        if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus)) {

                        } else {
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            getView().showInfo(stateMsg);
                            throwable.printStackTrace();
                        }
                    } else {
                        throwable.printStackTrace();
                    }
                }
            }
        });
        mCompositeSubscription.add(subscribe);
    }

    /**
     * In local-message mode without online payment, a success dialog is shown. When offline
     * payment is needed, it includes the charge time formatted with the
     * chb_date_pattern_in_succ_toast pattern. With online payment, only the view's success UI
     * runs.
     */
    private void afterInsertCalendarEvent(BookFacilityResultBean bookFacilityResultBean) {
        if (!ClubHouseMvpModule.getInstance().isOpenPayment()) {
            if (ClubHouseMvpModule.getInstance().isNeedPayOffline()) {
//            对日期进行展示。
                DateTime chargeTime = new DateTime(bookFacilityResultBean.getChargeTime());
                String pattern = getResourceString(R.string.chb_date_pattern_in_succ_toast);
                String chargeTimeString = chargeTime.toString(pattern);
                String showContent = String.format(getResourceString(R.string.chb_booked_successfully), chargeTimeString);
                showDialog(showContent);

            } else {
                showDialog(getResourceString(R.string.chb_booked_successfully2));
            }
        }



        // The booked sessions are read before clearSelectedPositions, so the view receives the
        // picks that were just booked; the cached session list is then emptied.
        ArrayList<AvailableBookSessionBean> bookedSelectedItems = this.mBookClubSingleDaySessionHandler.getSelectedSessionList();
        ((ClubHouseBookingView) getView()).showBookSuccUi(bookFacilityResultBean, bookedSelectedItems);

        clearSelectedPositions();
        mBookSessionBeen.clear();


    }

    /**
     * Backend-message variant of the success step after calendar insertion: no dialog, just the
     * view's success UI and the reset of selection and list.
     */
    private void afterInsertCalendarEvent4UseResultMessageFormBackend(BookFacilityResultBean bookFacilityResultBean) {
        String resultMessage = bookFacilityResultBean.getResultMessage();
        ArrayList<AvailableBookSessionBean> bookedSelectedItems = mBookClubSingleDaySessionHandler.getSelectedSessionList();
        ((ClubHouseBookingView) getView()).showBookSuccUi(bookFacilityResultBean, bookedSelectedItems);
        clearSelectedPositions();
        mBookSessionBeen.clear();
    }

    /**
     * Used when online payment is on, where no calendar events are created; otherwise it does the
     * same reset as the variant above.
     */
    private void afterInsertCalendarEvent4UseResultMessageFormBackend1(BookFacilityResultBean bookFacilityResultBean) {
        ArrayList<AvailableBookSessionBean> bookedSelectedItems = mBookClubSingleDaySessionHandler.getSelectedSessionList();
        ((ClubHouseBookingView) getView()).showBookSuccUi(bookFacilityResultBean, bookedSelectedItems);
        clearSelectedPositions();
        mBookSessionBeen.clear();
    }

    /**
     * Builds one calendar event per selected session, titled " [ <app label> ] <facility name>".
     * Start and end are parsed by Joda DateTime from the session's time strings, with alertTime 10
     * and no description or location. The returned observable comes from the view, and the caller
     * subscribes to it.
     */
    private Observable<ArrayList<Long>> bookSuccessful(BookFacilityResultBean bookFacilityResultBean) {
        ArrayList<AvailableBookSessionBean> bookedSelectedItems = this.mBookClubSingleDaySessionHandler.getSelectedSessionList();


        ArrayList<CalendarEventInter> eventInters = new ArrayList<>();
        for (AvailableBookSessionBean bookedSelectedItem : bookedSelectedItems) {
            String start = bookedSelectedItem.getSessionStartTime();
            String end = bookedSelectedItem.getSessionCloseTime();
            String title = " [ " + getResourceString(getContext().getApplicationInfo().labelRes) + " ] " + mChbFacilityBean.getFacilityName();

            DateTime startDatetime = new DateTime(start);
            DateTime endDatetime = new DateTime(end);

            int alertTime = 10;
            CalendarEventInter calendarEventImpl = new CalendarEventImpl(title, startDatetime, endDatetime, "", "", alertTime, false);

            eventInters.add(calendarEventImpl);
        }

        Observable<ArrayList<Long>> observable = ((ClubHouseBookingView) this.getView()).insertCalendarEvent(eventInters);
        return observable;

    }

    /**
     * Entry point for a facility. It stores the bean, moves the picker to today (month is 0-based
     * as Calendar gives it), then works out the allowed range.
     */
    public void initDatePicker(ChbFacilityBean chbFacilityBean) {
        this.mChbFacilityBean = chbFacilityBean;

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
//      设置日期选择器的当前日期
        this.getView().returnDateForDatePicker(year, month, day);
//        设置选择的最大日期和最小日期。
        setDatePickerRange(year, month, day, calendar);


    }

    /**
     * Clears the data manager's facility cache, for callers leaving the booking flow.
     */
    public void clearCache() {
        //清除缓存的数据。
        ClubHouseBookingDataManager.destroyFacilityDataCache();
    }

    /**
     * Weekday labels come from the club_house_week_days array in the view's resources.
     */
    public String[] getWeekDays() {
        Resources resources = getView().getResources();
        String[] week_days = resources.getStringArray(R.array.club_house_week_days);
        return week_days;
    }

    /**
     * A single space is sent when nothing is selected, so the selected-text area is cleared rather
     * than keeping old names.
     */
    public void updateSelectedBucket() {
        if (mBookClubSingleDaySessionHandler == null) {
            return;
        }
        int size = mBookClubSingleDaySessionHandler.getSelectSessionIndexes().size();
        if (size > 0) {
            String selectSessionsNames = mBookClubSingleDaySessionHandler.getCurrentSelectSessionsNames();
            getView().updateSelectedUi(selectSessionsNames);
        } else {

            getView().updateSelectedUi(" ");
        }
    }


    /**
     * The handler toggles the tapped position and reports any rejection through the callback set
     * in initSessions. The list and summary are redrawn afterwards either way; isChecked is not
     * consulted.
     */
    public void dealWithTimeBucket(int position, boolean isChecked) {
        if (!isViewAttached()) {
            return;
        }
        if (mBookClubSingleDaySessionHandler == null) {
            return;
        }
        if (mBookClubSingleDaySessionHandler != null) {
            mBookClubSingleDaySessionHandler.dealSession(this, mChbFacilityBean, position);
        }
        //然后更新ui界面.

        getView().updateTimeBucket();
        updateSelectedBucket();
    }


    /**
     * Returns silently when sessions have not loaded yet, and prompts the user to choose when no
     * session is picked. Otherwise it sends the handler's booking codes and hold times for
     * mDateToSearch at midnight.
     */
    public void bookFacility(Context context) {

        if (mBookClubSingleDaySessionHandler == null) {
//                可能是空闲时间列表还没加载完
            return;
        }
        if (mBookClubSingleDaySessionHandler.getSelectSessionIndexes().size() == 0) {
            getView().showInfo(getView().getResourceString(R.string.chb_choose_timebucket));
        } else {
            String bookCodeList = this.mBookClubSingleDaySessionHandler.getBookCodeList();

//                目前已经选中的时间段：
            String holdTimeList = this.mBookClubSingleDaySessionHandler.getHoldTimeList(this.mChbFacilityBean);
//                对应的日期格式：yyyy-MM-ddT00:00:00
            String format = mDateToSearch + "T00:00:00";
            this.BookFacility(context, this.mChbFacilityBean.getFacilityId(), format, bookCodeList, holdTimeList);
        }
    }

    /**
     * Resets the search date to the earliest bookable day and moves the picker there.
     * mLowerLimitDate must already be set by setDatePickerRange, because it is parsed with
     * "yyyy/MM/dd". Unlike setDatePickerRange, this overwrites any date already chosen.
     */
    public void caculateDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = dateFormat.parse(mLowerLimitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        //设置当前日期
        getView().returnDateForDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDateToSearch = mLowerLimitDate;//默认的时间是最小时间
        String printDate = setSpecifyDate(mDateToSearch, calendar);
        //显示当前日期
        getView().showSelectDate(printDate);
    }

    /**
     * The window starts at now plus bookLargerThan days and ends at now plus bookSmallerThan days,
     * both cast to int. For example, 1 and 7 allow tomorrow through a week ahead. Both limits are
     * stored as "yyyy/MM/dd" strings and also passed to the picker in millis.
     */
    public void setDatePickerRange(int year, int month, int day, Calendar c) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        DateTime upperLimit = DateTime.now().plusDays((int) mChbFacilityBean.getBookSmallerThan());
        setUpperLimitDate(upperLimit.toString("yyyy/MM/dd"));
        DateTime lowerLimit = DateTime.now().plusDays((int) mChbFacilityBean.getBookLargerThan());
        setLowerLimitDate(lowerLimit.toString("yyyy/MM/dd"));
        if (upperLimit != null) {
            //设置日期选择器允许的最大日期。
            getView().setDatePickerMaxDate(upperLimit.getMillis());
        }
        if (lowerLimit != null) {
            getView().setDatePickerMinDate(lowerLimit.getMillis());
        }

        String pattern = getResourceString(R.string.chb_date_time_pattern);

        // Slashes become dashes so Joda's ISO parser accepts the stored limits before they are
        // reformatted with chb_date_time_pattern.
        String lowerLimitString = new DateTime(mLowerLimitDate.replace("/", "-")).toString(pattern);
        String upperLimitString = new DateTime(mUpperLimitDate.replace("/", "-")).toString(pattern);

        // The two limits are wrapped in <b> tags inside the chb_reserve_timebucket text, so the
        // view is expected to render it as HTML.
        String tips = String.format(getView().getResourceString(R.string.chb_reserve_timebucket), "<b>" + lowerLimitString + "</b>", "<b>" + upperLimitString + "</b>");
        //默认的时间是最小时间
        if (mDateToSearch == null) {
            // Only filled when empty, so a date the user already picked survives a recomputed
            // range.
            mDateToSearch = mLowerLimitDate;
        }

        String  printDate = setSpecifyDate(mDateToSearch, c);

        getView().updateBookTips(tips, printDate);
    }


    /**
     * Handles a picker selection: clears earlier picks, stores the date as "yyyy-MM-dd" in
     * mDateToSearch, shows it formatted, and blanks the selection summary. For example, year Y,
     * month 0, day 5 becomes "Y-01-05".
     */
    public void getDayOfWeekByDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();

        if (mBookClubSingleDaySessionHandler != null) {
            mBookClubSingleDaySessionHandler.clear();
        }
        String monthStr = getSpecifyFormatDate(month, true);
        String dayOfMonthStr = getSpecifyFormatDate(dayOfMonth, false);
        StringBuilder builder = new StringBuilder();
        builder.append(year).append('-').append(monthStr).append('-').append(dayOfMonthStr);
        String printDate = setSpecifyDate(builder.toString(), calendar);
        //yyyy-MM-dd
        mDateToSearch = builder.toString();

        //显示日期选择后的结果
        getView().showSelectDate(printDate);
        //更新日期后，清空已选择的位图
        clearSelectedPositions();
        updateSelectedBucket();
    }

    //yyyy-MM-dd,因为Calendar的month从0开始计算，天从1开始计算。
    private String getSpecifyFormatDate(int source, boolean monthOrDay) {

        if (monthOrDay) {
            ++source;
        }
        if (source <= 9) {
            return "0" + source;
        } else {
            return Integer.toString(source);
        }
    }

    /**
     * Accepts a date in either slash or dash form and formats it with chb_select_date_pattern in
     * the module's language mode; the Calendar argument is not used.
     */
    private String setSpecifyDate(String sourceString, Calendar c) {
        String pattern = getResourceString(R.string.chb_select_date_pattern);
        if (sourceString.contains("/")) {
            return new DateTime(sourceString.replace("/", "-")).toString(pattern, ClubHouseMvpModule.getInstance().getLanguageMode());
        } else {
            return new DateTime(sourceString).toString(pattern, ClubHouseMvpModule.getInstance().getLanguageMode());
        }
    }

    /**
     * Returns null until a non-empty session list has been loaded.
     */
    public BookClubSingleDaySessionHandler getBookClubSingleDaySessionHandler() {
        return mBookClubSingleDaySessionHandler;
    }
}
