/*
 * Fluent title bar contract; every method returns FoaTitleBarView, the type argument given to
 * CaBaseTitleBarView, so calls can chain.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface FoaTitleBarView extends CaBaseTitleBarView<FoaTitleBarView> {
    /**
     * Submit, report and save each get a visibility toggle and a click hook; only submit also has
     * an enable toggle.
     */
    FoaTitleBarView showSubmitTv(boolean visible);
    FoaTitleBarView clickSubmitTv(View.OnClickListener onClick);
    FoaTitleBarView setSubmitEnable(boolean enable);
    FoaTitleBarView showReport(boolean visible);
    FoaTitleBarView clickReport(View.OnClickListener onClick);
    FoaTitleBarView showSave(boolean visible);
    FoaTitleBarView clickSave(View.OnClickListener onClickListener);
}
