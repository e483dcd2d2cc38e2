/*
 * Stand-in for a Google Analytics tracking presenter (an analytics service the app does not
 * link): it only hands the page events to the attached GoogleAnalyticsView and records nothing
 * remote.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Events of the side menu.
 * The events are filed under the category "SidePull", and every label starts with the estate code.
 */
public class SidePullGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "SidePull";

    private final String mEstateCode;

    /**
     * The estate code is fixed per instance.
     */
    public SidePullGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    /**
     * All three side-menu events use the estate code alone as label and 0 as value.
     */
    public void sendSidePullTracker_ContactusSidePullEnter() {
        sendTracker(CATEGORY, "ContactUs_Enter", joinLabel(mEstateCode), 0);
    }

    public void sendSidePullTracker_LogoutSidePullEnter() {
        sendTracker(CATEGORY, "Logout_Enter", joinLabel(mEstateCode), 0);
    }

    public void sendSidePullTracker_SettingSidePullEnter() {
        sendTracker(CATEGORY, "Setting_Enter", joinLabel(mEstateCode), 0);
    }
}
