package com.welbelia.MerchantModule.view.inter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;

/**
 * What the merchant pages need from the activity that hosts them. An activity that does not
 * implement it gets the module's own behaviour (see MerchantBaseFragment#getContainerView).
 */
public interface MerchantContainerView {

    /**
     * May return null; pages then hand their title to the host through the module's listener
     * (MerchantShellTitleBar).
     */
    MerchantTitleBarView getMerchantToolBarView();

    /**
     * Opens a shop's detail page.
     *
     * @param from the page the shop was picked on
     */
    void showMerchantDetailPage(Activity activity, Fragment from, MerchantClass merchantClass, MerchantItem merchantItem);
}
