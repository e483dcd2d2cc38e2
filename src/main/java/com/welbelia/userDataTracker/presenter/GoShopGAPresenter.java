/*
 * Stand-in for a Google Analytics tracking presenter (an analytics service the app does not
 * link): it only hands the page events to the attached GoogleAnalyticsView and records nothing
 * remote.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Events of the shop pages.
 * The events are filed under the category "GoShop", and every label starts with the estate code.
 */
public class GoShopGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "GoShop";

    private final String mEstateCode;

    public GoShopGAPresenter(String estateCode) {
        // The estate code is fixed per instance.
        mEstateCode = estateCode;
    }

    public void sendGoShopTracker_CiCCoin_Enter() {
        // The label is just the estate code, or "" when it is null; the value is 0.
        sendTracker(CATEGORY, "CiCCoin_Enter", joinLabel(mEstateCode), 0);
    }
}
