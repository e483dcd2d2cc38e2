package com.welbelia.MerchantModule;

import android.app.Activity;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.serverrequest.ServerOption;

import rx.Observable;

/**
 * The application that hosts the merchant module; registered through
 * MerchantMvpModule#setContainerAppView, it opens the app's own pages (app page, map, login) and
 * supplies the estate and server the shops belong to.
 */
public interface MerchantContainerAppView extends GoogleAnalyticsView {

    /**
     * Opens an app page by its page url.
     */
    void startAppPage(String pageName);

    /**
     * Note the order: longitude comes before latitude.
     */
    void openMap(Activity context, String estateName, double longitude, double latitude, String remark);

    /**
     * @return the logged-in user; when nobody is logged in the login page opens and the
     * observable completes without emitting
     */
    Observable<UserInterface> showUserLoginUiAction(CaBaseActivity baseActivity);

    ServerOption getBgServerOption();

    AppMerchantEstateInterface getAppMerchantEstate();
}
