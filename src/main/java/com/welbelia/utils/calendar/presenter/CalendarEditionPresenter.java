/*
 * Writes one event into the device calendar in steps that may pause for the user.
 * startInsertOrUpdateEvent stores a PendingEvent, and proceed checks, in order, the calendar
 * provider, the chosen account and the two calendar permissions before running
 * Helper_Calendar.insertOrUpdateEvent on an io thread. When no account is known, proceed opens the
 * chooser and returns; dealActivityResult saves the picked name and calls proceed again, so the
 * event waits in the field between the two calls. Each failure clears the pending event and
 * reports a FAIL_TYPE_ code, and results reach the view only while it is attached.
 */
package com.welbelia.utils.calendar.presenter;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds (or moves) an event in the calendar of the owner's Google account. The account is chosen
 * once and kept in the view's preferences; call {@link #init()} after attachView and pass every
 * activity result to {@link #dealActivityResult}.
 */
public class CalendarEditionPresenter extends BasePresenter<CalendarEditionView> {

    public static final String PREF_ACCOUNT_NAME = "accountName";
    public static final int REQUEST_ACCOUNT_PICKER = 1000;
    /** Status code given to showGooglePlayServicesAvailabilityErrorDialog: no calendar service. */
    public static final int SERVICE_MISSING = 1;

    public static final int FAIL_TYPE_NO_CALENDAR_SERVICE = 1;
    public static final int FAIL_TYPE_NO_ACCOUNT = 2;
    public static final int FAIL_TYPE_NO_PERMISSION = 3;
    public static final int FAIL_TYPE_WRITE = 4;

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * Saved account name, null until init reads it or the chooser returns one; while it is null,
     * proceed asks for an account.
     */
    private String mAccountName;
    /**
     * The event waiting for the next proceed; startInsertOrUpdateEvent sets it, and it is cleared
     * once the write starts or a check fails.
     */
    private PendingEvent mPendingEvent;
    private Subscription mSubscription;

    public void init() {
        if (isViewAttached()) {
            // Without an attached view the saved name is not read, and the first write then shows
            // the account chooser.
            mAccountName = getView().getPreferences(Context.MODE_PRIVATE).getString(PREF_ACCOUNT_NAME, null);
        }
    }

    /**
     * Writes the event; asks for the account first when none was chosen yet.
     */
    public void startInsertOrUpdateEvent(String title, String calendarId, DateTime startTime, DateTime endTime) {
        mPendingEvent = new PendingEvent(title, calendarId, startTime.getMillis(), endTime.getMillis());
        proceed();
    }

    public void dealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ACCOUNT_PICKER || !isViewAttached()) {
            return;
        }
        // Null data is read as no name, which ends the attempt the same way as a cancelled
        // chooser.
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode != Activity.RESULT_OK || accountName == null) {
            mPendingEvent = null;
            getView().showOperationFailView(FAIL_TYPE_NO_ACCOUNT);
            return;
        }
        mAccountName = accountName;
        getView().getPreferences(Context.MODE_PRIVATE).edit().putString(PREF_ACCOUNT_NAME, accountName).apply();
        proceed();
    }

    private void proceed() {
        if (!isViewAttached() || mPendingEvent == null) {
            return;
        }
        CalendarEditionView view = getView();
        final Context context = view.getContext().getApplicationContext();
        // No provider for the calendar authority leaves nothing to write to, so the event is
        // dropped and both the dialog and the fail view are shown.
        if (context.getPackageManager().resolveContentProvider(CalendarContract.AUTHORITY, 0) == null) {
            mPendingEvent = null;
            view.showGooglePlayServicesAvailabilityErrorDialog(SERVICE_MISSING);
            view.showOperationFailView(FAIL_TYPE_NO_CALENDAR_SERVICE);
            return;
        }
        if (mAccountName == null) {
            // Lets the user pick only among Google accounts, with none preselected; the result
            // comes back through dealActivityResult.
            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{GOOGLE_ACCOUNT_TYPE},
                    false, null, null, null, null);
            view.showChooseAccountUi(intent, REQUEST_ACCOUNT_PICKER);
            return;
        }
        // Both permissions are checked because Helper_Calendar reads the calendars before it
        // writes; a missing one ends the attempt with FAIL_TYPE_NO_PERMISSION.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            mPendingEvent = null;
            view.showOperationFailView(FAIL_TYPE_NO_PERMISSION);
            return;
        }
        // While an earlier write runs, proceed returns here and the new event stays in
        // mPendingEvent.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The event and account are copied into finals before the field is cleared, so the
        // background call keeps the values it started with.
        final PendingEvent event = mPendingEvent;
        final String accountName = mAccountName;
        mPendingEvent = null;
        view.showOperationLoadingView();
        // The write runs on an io thread; an exception from it, such as IllegalStateException for
        // a missing calendar, reaches the error action on the main thread.
        mSubscription = Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return Helper_Calendar.insertOrUpdateEvent(context, accountName, event.calendarId,
                        event.title, event.startMillis, event.endMillis);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long eventId) {
                        if (isViewAttached()) {
                            getView().dismissOperationLoadingView();
                            getView().showOperationSuccView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getView().dismissOperationLoadingView();
                            // A SecurityException maps to FAIL_TYPE_NO_PERMISSION; any other error
                            // maps to FAIL_TYPE_WRITE.
                            getView().showOperationFailView(throwable instanceof SecurityException
                                    ? FAIL_TYPE_NO_PERMISSION : FAIL_TYPE_WRITE);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With a retained instance the write keeps running, and its result reaches a view only if
        // one is attached when it arrives.
        if (!retainInstance && mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private static class PendingEvent {
        final String title;
        final String calendarId;
        final long startMillis;
        final long endMillis;

        PendingEvent(String title, String calendarId, long startMillis, long endMillis) {
            this.title = title;
            this.calendarId = calendarId;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }
    }
}
