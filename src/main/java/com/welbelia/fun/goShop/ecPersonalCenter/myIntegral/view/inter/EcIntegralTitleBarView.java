/*
 * Title bar contract for the points pages: it extends the shared base bar with switches for a
 * conversion-record entry and a save button, whose chainable setters return the manager or the
 * bar.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralTitleBarManager;

public interface EcIntegralTitleBarView extends CaBaseTitleBarView<EcIntegralTitleBarView>{

    EcIntegralTitleBarManager showRecordOfConversion(boolean isShow);

    EcIntegralTitleBarView showSave(boolean isShow);
    EcIntegralTitleBarView clickSave(View.OnClickListener onClickListener);
}
