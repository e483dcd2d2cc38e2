/*
 * Stand-in for a Google Analytics tracking presenter (an analytics service the app does not
 * link): it only hands the page events to the attached GoogleAnalyticsView and records nothing
 * remote.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Events of the estate information (announcement) pages.
 * The events are filed under the category "EstateInfo", and every label starts with the estate code.
 */
public class EstateInfoGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "EstateInfo";

    private final String mEstateCode;

    public EstateInfoGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    /**
     * Four parts with actionSource second. A null part is dropped and the rest shift left, so
     * field order alone does not identify a field.
     */
    public void sendEstateInfoTracker_Detail_Enter(String actionSource, String noticeId, String noticeTitle) {
        sendTracker(CATEGORY, "Detail_Enter", joinLabel(mEstateCode, actionSource, noticeId, noticeTitle), 0);
    }

    public void sendEstateInfoTracker_EstateInfoCategoryHomeEnter() {
        // The label is only the estate code.
        sendTracker(CATEGORY, "CategoryHome_Enter", joinLabel(mEstateCode), 0);
    }

    public void sendEstateInfoTracker_Itemlist_Enter(String noticeClassId, String noticeClassName) {
        sendTracker(CATEGORY, "ItemList_Enter", joinLabel(mEstateCode, noticeClassId, noticeClassName), 0);
    }
}
