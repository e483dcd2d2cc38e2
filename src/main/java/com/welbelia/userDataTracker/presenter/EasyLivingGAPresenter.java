/*
 * Stand-in for a Google Analytics tracking presenter (an analytics service the app does not
 * link): it only hands the page events to the attached GoogleAnalyticsView and records nothing
 * remote.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Events of the easy living (necessity) pages.
 * The events are filed under the category "EasyLiving", and every label starts with the estate code.
 */
public class EasyLivingGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "EasyLiving";

    private final String mEstateCode;

    /**
     * The estate code is fixed per instance. Every label begins with it unless it is null.
     */
    public EasyLivingGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    /**
     * The five DetailItem events share the label shape estate|id|name; only the action tells them
     * apart.
     */
    public void sendEasyLivingTracker_DetailItemClickCall(String necessityId, String necessityName) {
        // Example: estate "A", id "3", name "Bakery" gives "A|3|Bakery".
        sendTracker(CATEGORY, "DetailItem_ClickCall", joinLabel(mEstateCode, necessityId, necessityName), 0);
    }

    public void sendEasyLivingTracker_DetailItemClickCollection(String necessityId, String necessityName) {
        sendTracker(CATEGORY, "DetailItem_ClickCollection", joinLabel(mEstateCode, necessityId, necessityName), 0);
    }

    public void sendEasyLivingTracker_DetailItemClickMap(String necessityId, String necessityName) {
        sendTracker(CATEGORY, "DetailItem_ClickMap", joinLabel(mEstateCode, necessityId, necessityName), 0);
    }

    public void sendEasyLivingTracker_DetailItemClickWeb(String necessityId, String necessityName) {
        sendTracker(CATEGORY, "DetailItem_ClickWeb", joinLabel(mEstateCode, necessityId, necessityName), 0);
    }

    public void sendEasyLivingTracker_DetailItemEnter(String necessityId, String necessityName) {
        sendTracker(CATEGORY, "DetailItem_Enter", joinLabel(mEstateCode, necessityId, necessityName), 0);
    }

    public void sendEasyLivingTracker_Home_Enter() {
        // The label is only the estate code, or "" when that is null.
        sendTracker(CATEGORY, "Home_Enter", joinLabel(mEstateCode), 0);
    }

    public void sendEasyLivingTracker_Itemlist_Enter(String classId, String className) {
        // Same shape as the detail labels, but with the class id and name.
        sendTracker(CATEGORY, "ItemList_Enter", joinLabel(mEstateCode, classId, className), 0);
    }
}
