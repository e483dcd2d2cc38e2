package com.welbelia.fun.appPage.view.inter;

import android.net.Uri;

import com.welbelia.utils.mvp.BaseView;

/**
 * A screen that can open app pages. AppPageStarterPresenter hands each app page address to the
 * method of its module (the first path segment, see AppPageUrls); web addresses go to
 * startWebPage.
 */
public interface AppPageStarterView extends BaseView {

    /**
     * Pages of the project itself, asked first for every app page.
     *
     * @return true when the page was handled here
     */
    boolean startAppModule3_projectCustom(Uri uri);

    /**
     * Each module method below is called only after startAppModule3_projectCustom returned false,
     * and only for app pages whose first path segment equals that module's name in AppPageUrls.
     */
    void startAppModule1_0Common(Uri uri);

    void startAppModule1_1HongkongCommon(Uri uri);

    void startAppModule1_2MainlandCommon(Uri uri);

    void startAppModule2_1GoShopEcommerce(Uri uri);

    void startAppModule2_2hkOldMerchant(Uri uri);

    void startAppModule2_3ClubBooking(Uri uri);

    void startAppModule2_4Announce(Uri uri);

    void startAppModule2_5UniversalAnnounce(Uri uri);

    void startAppModule2_6EasyLife(Uri uri);

    void startAppModule2_7PatrolTask(Uri uri);

    void startAppModule2_8EasyActivity(Uri uri);

    void startAppModule2_9EasyMeeting(Uri uri);

    /**
     * Receives http and https addresses in any letter case.
     */
    void startWebPage(Uri uri);
}
