package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbRecordListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.SysRes;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The user's booking records, read page by page (10 a page), and what each row shows.
 * <p>
 * A record is in one of six states, worked out from its flags:
 * unpaid (valid, not paid), booked (valid, paid, not yet over), canceling (a cancel is under
 * way), canceled (no longer valid, with a cancel time), used (valid, paid, over) and expired
 * (no longer valid without a cancel time, e.g. not paid in time). The five-value
 * {@link #chooseObj8state(RecordListItem, Object, Object, Object, Object, Object)} puts canceling
 * with canceled.
 */
public class ChbRecordListPresenter extends BasePresenter<ChbRecordListView> {

    /**
     * A page shorter than this ends the paging. For example, 7 records on a page mean the end was
     * reached. Exactly 10 mean another page is asked for.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * These are only compared with each other and used as switch cases in chooseObj8state.
     */
    static final int STATE_UNPAID = 0;
    static final int STATE_BOOKED = 1;
    static final int STATE_CANCELING = 2;
    static final int STATE_CANCELED = 3;
    static final int STATE_USED = 4;
    static final int STATE_EXPIRED = 5;

    /** What the cancel dialog does when the user confirms. */
    public interface CancelDialogListener {
        void onConfirmCancel();
    }

    /**
     * This holds every page read so far, in order. Positions from the view index into it.
     */
    private final ArrayList<RecordListItem> mRecords = new ArrayList<>();
    /** The last page read, 0 before the first. */
    private int mPage;
    /**
     * While set, this blocks loadNext, so only one page request runs at a time.
     */
    private boolean mLoading;
    private boolean mReachEnd;
    /** The server time of the first page, so later pages read the same snapshot. */
    private String mCurrentServerTime;
    private Subscription mSubscription;
    private Subscription mCancelSubscription;

    /** Reads the first page. */
    public void updateUI() {
        loadFirst();
    }

    /** Reads the first page again (pull to refresh). */
    public void reLoad() {
        loadFirst();
    }

    /**
     * Reading the first page resets the paging. It keeps mPage and mRecords untouched until the
     * response comes, and the callbacks set them.
     */
    private void loadFirst() {
        if (!isViewAttached()) {
            return;
        }
        // This drops any pending page, first or next, so its records are not added to the list
        // being reset.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mLoading = true;
        // This is cleared so paging can go on after a reload that follows a reached end.
        mReachEnd = false;
        // The snapshot time comes from the device clock: the date, 'T', the time to seconds, then
        // the offset. Every later page sends the same string.
        mCurrentServerTime = new DateTime().toString("yyyy-MM-dd'T'HH:mm:ssZZ");
        mSubscription = ClubHouseBookingDataManager
                .getBookList(1, mCurrentServerTime, ClubHouseMvpModule.getInstance().getUser())
                .subscribe(new Action1<ArrayList<RecordListItem>>() {
                    @Override
                    public void call(ArrayList<RecordListItem> records) {
                        mLoading = false;
                        mPage = 1;
                        mRecords.clear();
                        mRecords.addAll(records);
                        // For example, 10 records leave paging open, and the next page may come
                        // back as NoSuchElementException.
                        mReachEnd = records.size() < PAGE_SIZE;
                        if (isViewAttached()) {
                            getView().updateRv4LoadFirst(records);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLoading = false;
                        // mPage 0 blocks loadNext until a first page loads successfully.
                        mPage = 0;
                        mRecords.clear();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showNonRecordUi();
                        if (!(throwable instanceof NoSuchElementException)) {
                            ChbRequestErrorHelper.showError(throwable, getView());
                        }
                    }
                });
    }

    /** Reads the next page, unless one is loading or the end was reached. */
    public void loadNext() {
        // mPage 0 means no first page has loaded, so there is nothing to follow.
        if (!isViewAttached() || mLoading || mReachEnd || mPage == 0) {
            return;
        }
        mLoading = true;
        // mPage takes nextPage only on success. A failed page is asked for again on the next call.
        final int nextPage = mPage + 1;
        mSubscription = ClubHouseBookingDataManager
                .getBookList(nextPage, mCurrentServerTime, ClubHouseMvpModule.getInstance().getUser())
                .subscribe(new Action1<ArrayList<RecordListItem>>() {
                    @Override
                    public void call(ArrayList<RecordListItem> records) {
                        mLoading = false;
                        mPage = nextPage;
                        // This is the size before appending. For example, with 20 rows and 10 new
                        // ones, the new rows start at 20.
                        long lastPosition = mRecords.size();
                        // Records are appended even when the view is gone, so mRecords stays in
                        // step with mPage.
                        mRecords.addAll(records);
                        if (!isViewAttached()) {
                            return;
                        }
                        if (records.size() < PAGE_SIZE) {
                            mReachEnd = true;
                        }
                        getView().updateRv4More(lastPosition, records);
                        if (mReachEnd) {
                            getView().updateRv4ReachEnd();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLoading = false;
                        if (!isViewAttached()) {
                            return;
                        }
                        // A next page with no records arrives as NoSuchElementException and ends
                        // the paging. Other errors leave mReachEnd false, so the same page can be
                        // tried again.
                        if (throwable instanceof NoSuchElementException) {
                            mReachEnd = true;
                            getView().updateRv4ReachEnd();
                            return;
                        }
                        ChbRequestErrorHelper.showError(throwable, getView());
                    }
                });
    }

    /** The record at a list position, or null. */
    public RecordListItem getRecordListItem8Position(int position) {
        // Positions outside the list give null, so callers must check for it.
        if (position < 0 || position >= mRecords.size()) {
            return null;
        }
        return mRecords.get(position);
    }

    /** The row number shown, counting from 1. */
    public String getPositionStr(int position) {
        return String.valueOf(position + 1);
    }

    /**
     * The order of the checks matters. Canceling wins over every flag, even an invalid record.
     * Then come validity, then payment, then end time. A missing or unparsable end time counts as
     * booked.
     */
    int getState(RecordListItem item) {
        if (item.isCanceling()) {
            return STATE_CANCELING;
        }
        if (!item.isValid()) {
            return SysRes.isNotNAstring(item.getAbolishTime()) ? STATE_CANCELED : STATE_EXPIRED;
        }
        if (!item.isPaid()) {
            return STATE_UNPAID;
        }
        DateTime end = parse(item.getUseEndTime());
        // isBefore is strict, so a session ending exactly now is still booked.
        if (end != null && end.isBefore(now(item))) {
            return STATE_USED;
        }
        return STATE_BOOKED;
    }

    /** The record's time of reading: the server's current time when given, else the device's. */
    private DateTime now(RecordListItem item) {
        // The server time carried by each record is preferred, so a wrong device clock does not
        // change the state.
        DateTime serverNow = parse(item.getCurrentTime());
        return serverNow != null ? serverNow : new DateTime();
    }

    /**
     * This gives null for strings SysRes.isNotNAstring rejects and for text Joda cannot parse. It
     * never throws IllegalArgumentException.
     */
    private static DateTime parse(String isoDateTime) {
        if (!SysRes.isNotNAstring(isoDateTime)) {
            return null;
        }
        try {
            return new DateTime(isoDateTime);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Picks by state: unpaid, booked, canceled (or canceling), used, expired. */
    public <T> T chooseObj8state(RecordListItem item, T unpaid, T booked, T canceled, T used, T expired) {
        // canceled is passed twice, so a canceling record picks the canceled value.
        return chooseObj8state(item, unpaid, booked, canceled, canceled, used, expired);
    }

    /** Picks by state: unpaid, booked, canceling, canceled, used, expired. */
    public <T> T chooseObj8state(RecordListItem item, T unpaid, T booked, T canceling, T canceled, T used, T expired) {
        switch (getState(item)) {
            case STATE_UNPAID:
                return unpaid;
            case STATE_BOOKED:
                return booked;
            case STATE_CANCELING:
                return canceling;
            case STATE_CANCELED:
                return canceled;
            case STATE_USED:
                return used;
            // This covers STATE_EXPIRED and any other value.
            default:
                return expired;
        }
    }

    public String getStatuStr(RecordListItem item) {
        // Here T is Integer, unboxed into the resource id.
        int resId = chooseObj8state(item,
                R.string.chb_record_state_unpaid,
                R.string.chb_record_state_booked,
                R.string.chb_record_state_canceling,
                R.string.chb_record_state_canceled,
                R.string.chb_record_state_used,
                R.string.chb_record_state_expired);
        return getResourceString(resId);
    }

    /** The day and time of use, e.g. the day in the module's date pattern and "09:00~10:00". */
    public String getUsingDateStr(RecordListItem item) {
        // Each part is left out when it cannot be parsed. With neither part, the result is "". The
        // space is added only when both parts are present.
        StringBuilder builder = new StringBuilder();
        DateTime day = parse(item.getUseDate());
        if (day != null) {
            builder.append(day.toString(getResourceString(R.string.chb_date_time_pattern),
                    ClubHouseMvpModule.getInstance().getLanguageMode()));
        }
        DateTime start = parse(item.getUseStartTime());
        DateTime end = parse(item.getUseEndTime());
        if (start != null && end != null) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(start.toString("HH:mm")).append('~').append(end.toString("HH:mm"));
        }
        return builder.toString();
    }

    /** For a canceled record its cancel time, else an empty string (the row hides it). */
    public String getOperationDateStr(int position) {
        RecordListItem item = getRecordListItem8Position(position);
        // Only the canceled state shows a time. A canceling record gets "".
        if (item == null || getState(item) != STATE_CANCELED) {
            return "";
        }
        DateTime abolish = parse(item.getAbolishTime());
        if (abolish == null) {
            return "";
        }
        return getResourceString(R.string.chb_record_cancel_date) + " "
                + abolish.toString(getResourceString(R.string.chb_date_time_pattern),
                ClubHouseMvpModule.getInstance().getLanguageMode())
                + " " + abolish.toString("HH:mm");
    }

    /** Unpaid or booked records not yet begun can be canceled, when the module allows it. */
    public boolean isShowCancelBtn(RecordListItem item) {
        // A start that is missing or cannot be parsed counts as not begun, so the button shows. A
        // start equal to now hides it, because isAfter is strict.
        if (!ClubHouseMvpModule.getInstance().isCanCancelBookingOnApp()) {
            return false;
        }
        int state = getState(item);
        if (state != STATE_UNPAID && state != STATE_BOOKED) {
            return false;
        }
        DateTime start = parse(item.getUseStartTime());
        return start == null || start.isAfter(now(item));
    }

    /** The amount is shown for records with a charge that are unpaid, booked or used. */
    public boolean isShowPaymentAreaBtn(RecordListItem item) {
        BigDecimal amount = item.getChargeAmount();
        // A null, zero or negative amount hides the area.
        if (amount == null || amount.signum() <= 0) {
            return false;
        }
        int state = getState(item);
        return state == STATE_UNPAID || state == STATE_BOOKED || state == STATE_USED;
    }

    /** "Pay" is offered for unpaid records with a pay code, when payment is open. */
    public boolean isShowPointsPayBtn(RecordListItem item) {
        return ClubHouseMvpModule.getInstance().isOpenPayment()
                && getState(item) == STATE_UNPAID
                && SysRes.isNotNAstring(item.getPayCode());
    }

    /** "Amount to pay" for unpaid records, "amount paid" for the others, with the amount. */
    public String getPaymentTipStr(int position) {
        RecordListItem item = getRecordListItem8Position(position);
        if (item == null) {
            return "";
        }
        int resId = getState(item) == STATE_UNPAID ? R.string.chb_record_amount_to_pay : R.string.chb_record_amount_paid;
        BigDecimal amount = item.getChargeAmount();
        // A null amount prints "0". toPlainString avoids exponent form, so 1E+2 prints "100".
        return getResourceString(resId) + " $" + (amount == null ? "0" : amount.toPlainString());
    }

    public String getChargeMethodStr(RecordListItem item) {
        // Offline is checked first, so a record flagged as both offline and online shows offline.
        if (item.isOfflinePay()) {
            return getResourceString(R.string.chb_charge_method_offline);
        }
        if (item.isOnlinePay()) {
            return getResourceString(R.string.chb_charge_method_online);
        }
        return item.getChargeMethod() == null ? "" : item.getChargeMethod();
    }

    /**
     * Asks the user to confirm, then cancels the record at the position; on success the record
     * shows as canceling until the list is read again.
     */
    public void cancelRecord8position(final int position) {
        // The item is captured now. The confirm then cancels this record even if the list was read
        // again while the dialog was open.
        final RecordListItem item = getRecordListItem8Position(position);
        if (item == null || !isViewAttached()) {
            return;
        }
        getView().showCancelDialogUi(
                getResourceString(R.string.chb_record_cancel_title),
                getResourceString(R.string.util_text_confirm),
                getResourceString(R.string.util_text_cancel),
                new CancelDialogListener() {
                    @Override
                    public void onConfirmCancel() {
                        cancelRecord(item);
                    }
                });
    }

    private void cancelRecord(final RecordListItem item) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // Only the latest cancel's result is handled. An earlier one's callbacks are dropped.
        if (mCancelSubscription != null) {
            mCancelSubscription.unsubscribe();
        }
        mCancelSubscription = ClubHouseBookingDataManager
                .cancelBook(item.getBookId(), ClubHouseMvpModule.getInstance().getUser())
                .subscribe(new Action1<BookFacilityResultBean>() {
                    @Override
                    public void call(BookFacilityResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The server's message is shown whatever the result type.
                        if (SysRes.isNotNAstring(result.getResultMessage())) {
                            getView().showInfo(result.getResultMessage());
                        }
                        // A result type of 1 is success. The record is marked canceling locally,
                        // without reading the list again.
                        if (result.getResultType() == 1) {
                            item.setCanceling(true);
                            // indexOf is -1 when the list was read again since the dialog.
                            // Math.max then keeps the position at 0.
                            int position = mRecords.indexOf(item);
                            getView().updateList(Math.max(position, 0));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        // NoSuchElementException closes the dialog and shows nothing.
                        if (!isViewAttached() || throwable instanceof NoSuchElementException) {
                            return;
                        }
                        ChbRequestErrorHelper.showError(throwable, getView());
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mCancelSubscription != null && !mCancelSubscription.isUnsubscribed()) {
            mCancelSubscription.unsubscribe();
        }
        // The unsubscribed request will never reset this flag. Without clearing it, loadNext would
        // stay blocked after the view attaches again.
        mLoading = false;
    }
}
