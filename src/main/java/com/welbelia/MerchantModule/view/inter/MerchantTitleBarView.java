/*
 * Adds save and search button controls to the base title bar contract; each method returns the
 * title bar so calls can be chained.
 */
package com.welbelia.MerchantModule.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface MerchantTitleBarView extends CaBaseTitleBarView<MerchantTitleBarView> {
    MerchantTitleBarView showSave(boolean isShow);

    MerchantTitleBarView clickSave(View.OnClickListener onClickListener);

    MerchantTitleBarView showSearch(boolean isShow);

    MerchantTitleBarView clickSearch(View.OnClickListener onClickListener);
}
