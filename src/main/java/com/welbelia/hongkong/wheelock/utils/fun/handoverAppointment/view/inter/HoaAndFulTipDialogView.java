/*
 * Contract for showing a tip dialog whose confirm button reports back through the nested listener.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

public interface HoaAndFulTipDialogView {
    
    interface HoaAndFulTipDialogListener {
        void onConfirmBanClick();
    }
    
    void showHoaAndFulTipDialog(String str, HoaAndFulTipDialogListener hoaAndFulTipDialogListener);
}
