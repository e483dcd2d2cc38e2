/*
 * Stand-in for a Google Analytics tracking presenter (an analytics service the app does not
 * link): it only hands the page events to the attached GoogleAnalyticsView and records nothing
 * remote.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Events of the club house booking pages.
 * The events are filed under the category "Clubhouse", and every label starts with the estate code.
 */
public class ClubhouseGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "Clubhouse";

    private final String mEstateCode;

    /**
     * The estate code is fixed for this presenter's life. When it is null, joinLabel leaves it out
     * and the label starts with the next part.
     */
    public ClubhouseGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    public void sendClubhouseTracker_BookPage_ClickBook(String facilityId, String facilityName) {
        // Example: estate "A", facility "7", name "Gym" gives label "A|7|Gym". The value is always
        // 0.
        sendTracker(CATEGORY, "BookPage_ClickBook", joinLabel(mEstateCode, facilityId, facilityName), 0);
    }

    public void sendClubhouseTracker_BookPage_ClickBooksuccess(String facilityId, String facilityName) {
        sendTracker(CATEGORY, "BookPage_ClickBookSuccess", joinLabel(mEstateCode, facilityId, facilityName), 0);
    }

    public void sendClubhouseTracker_BookPage_Enter(String facilityId, String facilityName) {
        sendTracker(CATEGORY, "BookPage_Enter", joinLabel(mEstateCode, facilityId, facilityName), 0);
    }

    public void sendClubhouseTracker_BookingRecordEnter(String actionSource) {
        // A null actionSource leaves the label as the estate code alone.
        sendTracker(CATEGORY, "BookingRecord_Enter", joinLabel(mEstateCode, actionSource), 0);
    }

    public void sendClubhouseTracker_RuleClasslistEnter() {
        sendTracker(CATEGORY, "RuleClassList_Enter", joinLabel(mEstateCode), 0);
    }
}
