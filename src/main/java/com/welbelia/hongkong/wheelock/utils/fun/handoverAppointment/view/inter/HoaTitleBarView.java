/*
 * Title bar contract with submit, report and save actions. Every method returns the bar itself, so
 * calls can be chained, for example showSave(true).clickSave(listener).
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface HoaTitleBarView extends CaBaseTitleBarView<HoaTitleBarView> {

    HoaTitleBarView showSubmitTv(boolean show);
    HoaTitleBarView setSubmitEnable(boolean enable);

    HoaTitleBarView showReport(boolean show);

    HoaTitleBarView showSave(boolean show);

    HoaTitleBarView clickReport(View.OnClickListener listener);

    HoaTitleBarView clickSave(View.OnClickListener listener);

    HoaTitleBarView clickSubmitTv(View.OnClickListener listener);

}
