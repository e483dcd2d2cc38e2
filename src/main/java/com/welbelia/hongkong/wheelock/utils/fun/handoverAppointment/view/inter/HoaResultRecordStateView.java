package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The state part of the handover result page: the state text, the one-time tip dialog, the
 * evaluation entry and the call to the office.
 */
public interface HoaResultRecordStateView extends BaseView, HoaAndFulTipDialogView {

    /**
     * Takes the state text itself, despite the name stateRes, not a resource id.
     */
    void setHoaStateUi(String stateRes);

    void showHoaEvaluateUi();

    void showEmptyUI();

    void callPhone(String phoneNumber);
}
