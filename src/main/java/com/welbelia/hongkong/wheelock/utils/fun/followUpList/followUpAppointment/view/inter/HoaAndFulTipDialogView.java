/*
 * Tip dialog contract: the view shows the given text and calls the listener back on confirmation.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

public interface HoaAndFulTipDialogView {

    interface FoaAndFulTipDialogListener {
        void onConfirmBanClick();
    }
    void showFoaAndFulTipDialog(String withDrawText, FoaAndFulTipDialogListener onConfirmClick);

}
