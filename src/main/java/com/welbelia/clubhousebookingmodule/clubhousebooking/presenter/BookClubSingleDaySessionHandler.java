package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sessions chosen on one day of one facility. The chosen sessions always form one unbroken
 * run of the day's list (by index): a tap adds a session next to either end of the run, or takes
 * away a session at either end. A tap that breaks a rule is refused and reported to the call back
 * with a code:
 * <ul>
 * <li>1: the session is already booked</li>
 * <li>2: the session cannot be booked</li>
 * <li>3: the session lies in another section of the day than the chosen ones</li>
 * <li>6: adding: the session is not next to the chosen run; taking away: it is in the middle</li>
 * <li>7: the facility needs a cleaning session after the run, and the one after it is taken</li>
 * <li>8: the day is outside the days that may be booked</li>
 * <li>10: the facility's most sessions per day are already chosen</li>
 * </ul>
 */
public class BookClubSingleDaySessionHandler {

    public static final int CODE_BOOKED = 1;
    public static final int CODE_UNBOOKABLE = 2;
    public static final int CODE_OUT_FIRST_SECTION = 3;
    public static final int CODE_NO_CONTINUATION = 6;
    public static final int CODE_NEED_CLEAN_SESSION = 7;
    public static final int CODE_CANNOT_BOOK_DAY = 8;
    public static final int CODE_REACH_UPPER_LIMIT = 10;

    public interface BookClubHandlerCallBack {
        void addSucc(int fromIndex, ArrayList<AvailableBookSessionBean> beforeSelectAndAfterSelectList);

        void deleteSucc(int fromIndex, ArrayList<AvailableBookSessionBean> beforeSelectAndAfterSelectList);

        void addFail(int fromIndex, int addFailActionCode, ArrayList<AvailableBookSessionBean> beforeSelectBeanes);

        void showInfoTip(String show);

        void showInfoTip(int resId);

        void deleteFail(int fromIndex, int addFailActionCode, ArrayList<AvailableBookSessionBean> beforeSelectBeanes);
    }

    /**
     * The day's list is stored as given, not copied. mSelectedIndexes points into it, so the list
     * must not be reordered while a selection exists.
     */
    private final ArrayList<AvailableBookSessionBean> mSessions;
    /** Indexes of the chosen sessions, kept sorted. */
    private final ArrayList<Integer> mSelectedIndexes = new ArrayList<>();
    private BookClubHandlerCallBack mCallBack;

    public BookClubSingleDaySessionHandler(ArrayList<AvailableBookSessionBean> sessions) {
        mSessions = sessions;
    }

    public void setCallBack(BookClubHandlerCallBack callBack) {
        mCallBack = callBack;
    }

    public void clear() {
        mSelectedIndexes.clear();
    }

    public boolean isSelected8position(int position) {
        return mSelectedIndexes.contains(position);
    }

    public List<Integer> getSelectSessionIndexes() {
        return Collections.unmodifiableList(mSelectedIndexes);
    }

    /** The chosen sessions in the order of the day. */
    public ArrayList<AvailableBookSessionBean> getSelectedSessionList() {
        ArrayList<AvailableBookSessionBean> list = new ArrayList<>();
        for (Integer index : mSelectedIndexes) {
            // Indexes the list no longer reaches are skipped instead of throwing.
            if (index >= 0 && index < mSessions.size()) {
                list.add(mSessions.get(index));
            }
        }
        return list;
    }

    /** The chosen sessions as "HH:mm~HH:mm" joined by commas, e.g. "09:00~10:00,10:00~11:00". */
    public String getCurrentSelectSessionsNames() {
        StringBuilder builder = new StringBuilder();
        for (AvailableBookSessionBean bean : getSelectedSessionList()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(bean.getTimeBucket());
        }
        return builder.toString();
    }

    /** The book codes of the chosen sessions joined by commas. */
    public String getBookCodeList() {
        StringBuilder builder = new StringBuilder();
        for (AvailableBookSessionBean bean : getSelectedSessionList()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(bean.getBookCode());
        }
        return builder.toString();
    }

    /**
     * The book code of the session held for cleaning after the chosen run: only for a facility
     * that needs cleaning and when a session follows the run; otherwise an empty string.
     */
    public String getHoldTimeList(ChbFacilityBean facility) {
        // For example, with sessions 0 to 5: chosen 2,3 gives the book code of session 4; chosen
        // 4,5 gives "", since nothing follows.
        if (facility == null || !facility.isNeedClean() || mSelectedIndexes.isEmpty()) {
            return "";
        }
        int next = last() + 1;
        if (next >= mSessions.size()) {
            return "";
        }
        String bookCode = mSessions.get(next).getBookCode();
        return bookCode == null ? "" : bookCode;
    }

    /**
     * Valid only when something is chosen; every caller checks isEmpty or size first.
     */
    private int first() {
        return mSelectedIndexes.get(0);
    }

    private int last() {
        return mSelectedIndexes.get(mSelectedIndexes.size() - 1);
    }

    /**
     * A tap on the session at position: takes it away when it is chosen, adds it otherwise, and
     * tells the call back how it went. The presenter gives the days that may be booked.
     */
    public void dealSession(ClubHouseBookingPresenter presenter, ChbFacilityBean facility, int position) {
        if (position < 0 || position >= mSessions.size()) {
            return;
        }
        // Taken before the change, so a fail call back gets the selection as it stands. A success
        // call back gets the list after the change.
        ArrayList<AvailableBookSessionBean> before = getSelectedSessionList();
        if (mSelectedIndexes.contains(position)) {
            int code = checkDelete(position);
            if (code != 0) {
                if (mCallBack != null) mCallBack.deleteFail(position, code, before);
                return;
            }
            // Integer.valueOf removes by value; remove(int) would remove by index.
            mSelectedIndexes.remove(Integer.valueOf(position));
            if (mCallBack != null) mCallBack.deleteSucc(position, getSelectedSessionList());
        } else {
            int code = checkAdd(presenter, facility, position);
            if (code != 0) {
                if (mCallBack != null) mCallBack.addFail(position, code, before);
                return;
            }
            mSelectedIndexes.add(position);
            // Kept sorted so first() and last() are the ends of the run.
            Collections.sort(mSelectedIndexes);
            if (mCallBack != null) mCallBack.addSucc(position, getSelectedSessionList());
        }
    }

    private int checkDelete(int position) {
        // With one or two chosen, every chosen session is an end, so any may be taken away. For
        // example, with 3,4,5 chosen, tapping 4 gives 6, since removing it would split the run.
        if (mSelectedIndexes.size() > 2 && position != first() && position != last()) {
            return CODE_NO_CONTINUATION;
        }
        return 0;
    }

    private int checkAdd(ClubHouseBookingPresenter presenter, ChbFacilityBean facility, int position) {
        AvailableBookSessionBean session = mSessions.get(position);
        // Checked before anything else, so codes 1 and 2 win over all other codes.
        if (!session.isCanBook()) {
            return session.isBooked() ? CODE_BOOKED : CODE_UNBOOKABLE;
        }
        if (!isDayBookable(presenter, session)) {
            return CODE_CANNOT_BOOK_DAY;
        }
        // A maximum of 0 or less means no limit. For example, with a maximum of 2 and 5,6 chosen,
        // adding 7 gives 10.
        if (facility != null && facility.getMaxUnitPerDay() > 0
                && mSelectedIndexes.size() >= facility.getMaxUnitPerDay()) {
            return CODE_REACH_UPPER_LIMIT;
        }
        if (!mSelectedIndexes.isEmpty()) {
            // All chosen sessions share one section, so comparing with the first chosen is enough.
            if (session.getFirstSection() != mSessions.get(first()).getFirstSection()) {
                return CODE_OUT_FIRST_SECTION;
            }
            // For example, with 3,4 chosen, only 2 or 5 may be added.
            if (position != first() - 1 && position != last() + 1) {
                return CODE_NO_CONTINUATION;
            }
        }
        if (facility != null && facility.isNeedClean()) {
            // The end of the run after the add; adding before the run keeps last(). The session
            // after it must be free so it can be held for cleaning. The day's last session needs
            // none.
            int end = mSelectedIndexes.isEmpty() ? position : Math.max(position, last());
            int next = end + 1;
            if (next < mSessions.size() && !mSessions.get(next).isCanBook()) {
                return CODE_NEED_CLEAN_SESSION;
            }
        }
        return 0;
    }

    /** Whether the session's day lies within the presenter's lower and upper limit dates. */
    private boolean isDayBookable(ClubHouseBookingPresenter presenter, AvailableBookSessionBean session) {
        // Without a presenter, no day limits apply.
        if (presenter == null) {
            return true;
        }
        // The session date is preferred; the start time is used when the date is missing.
        String dayStr = session.getSessionDate() != null ? session.getSessionDate() : session.getSessionStartTime();
        LocalDate day = parseDay(dayStr);
        LocalDate lower = parseDay(presenter.getLowerLimitDate());
        LocalDate upper = parseDay(presenter.getUpperLimitDate());
        // A day that cannot be read is let through, and a missing or unreadable limit means no
        // limit on that side. Both limits are inclusive.
        if (day == null) {
            return true;
        }
        return (lower == null || !day.isBefore(lower)) && (upper == null || !day.isAfter(upper));
    }

    private static LocalDate parseDay(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Slashes become dashes so that yyyy/MM/dd reads like yyyy-MM-dd. The text is read in
            // the default time zone and the time of day is dropped.
            return new DateTime(text.replace("/", "-")).toLocalDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
