package com.welbelia.MerchantModule.gui;

import android.content.Context;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;

/**
 * The host app's answers to the actions of the shop detail page.
 */
public interface MerchantDetailCallBack {

    /**
     * The map button: show where the shop is.
     */
    void onMapBtnClick(Context context, MerchantDetail detail);

    /**
     * Share action of the detail page; how the shop is shared is left to the host.
     */
    void onShare(Context context, MerchantDetail detail);

    /**
     * Stamp action of the detail page; the host decides what it does.
     */
    void onStamp(Context context, MerchantDetail detail);

    /**
     * The menu button: show the shop's menu, titled menuName.
     */
    void onMenu(Context context, MerchantDetail detail, String menuName);

    /**
     * Called once the detail has been loaded, so the host can adjust its own views.
     */
    void initShellUi(Context context, MerchantClass merchantClass, MerchantDetail merchantDetail);

    /**
     * @return whether the shop is already among the favourites (sets the favourite button)
     */
    boolean checkIsInFavourite(Context context, MerchantItem item);

    /**
     * @return whether the favourite state could be changed to isFavoured
     */
    boolean afterFavouriteStateChange(Context context, MerchantDetail detail, boolean isFavoured);
}
