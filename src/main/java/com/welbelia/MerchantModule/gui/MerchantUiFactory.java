package com.welbelia.MerchantModule.gui;

import android.content.Context;

import com.welbelia.MerchantModule.bean.MerchantClass;

/**
 * Root factory the host app gives the merchant module: one sub-factory per page (class list,
 * item list and detail).
 */
public interface MerchantUiFactory {

    MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, MerchantConfiguration configuration);

    MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration configuration);

    /**
     * Unlike the list factories, this also receives a merchant class, so the detail layout and
     * callback may differ from class to class.
     */
    MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration configuration,
                                                           MerchantClass merchantClass);
}
