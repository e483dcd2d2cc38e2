package com.welbelia.ecommerce.pub.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;

import rx.Observable;

/**
 * What the e-commerce module needs from the app that hosts it.
 */
public interface EcommerceContainerApp {

    /**
     * The logged-in user; when nobody is logged in, the app opens its login page.
     */
    Observable<UserInterface> showUserLoginUiAction(CaBaseActivity baseActivity);

    void sendTracker(String category, String action, String label, int value);
}
