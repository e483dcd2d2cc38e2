package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The state part of the follow-up appointment result page: the state text, the one-time tip
 * dialog, the evaluation entry and the call to the office.
 */
public interface FoaResultRecordStateView extends BaseView, HoaAndFulTipDialogView {

    /**
     * Takes the state as text ready to show, not as a code.
     */
    void setFoaStateUi(String state);

    void showFoaEvaluateUi();

    void showEmptyUI();

    void callPhone(String phoneNumber);
}
