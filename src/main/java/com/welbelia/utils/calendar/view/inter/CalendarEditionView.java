package com.welbelia.utils.calendar.view.inter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welbelia.utils.mvp.BaseView;

/**
 * The page that adds an event to the owner's calendar through {@code CalendarEditionPresenter}.
 */
public interface CalendarEditionView extends BaseView {

    /**
     * The presenter uses only its application context.
     */
    Context getContext();

    /**
     * Where the chosen calendar account is kept (e.g. Activity#getPreferences).
     */
    SharedPreferences getPreferences(int mode);

    /**
     * Starts the account chooser; its result must be passed to
     * {@code CalendarEditionPresenter#dealActivityResult}.
     */
    void showChooseAccountUi(Intent intent, int chooseAccountReqCode);

    /**
     * The device has no calendar service to write to.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode);

    /**
     * Shown only once the write has started, and always followed by dismissOperationLoadingView
     * while the view stays attached.
     */
    void showOperationLoadingView();

    void dismissOperationLoadingView();

    /** The event was written. */
    void showOperationSuccView();

    /**
     * The event was not written.
     *
     * @param failType one of the FAIL_TYPE_ constants of the presenter
     */
    void showOperationFailView(int failType);
}
