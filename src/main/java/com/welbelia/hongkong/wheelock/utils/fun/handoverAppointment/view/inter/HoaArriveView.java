/*
 * View contract for the arrival step, with one callback for each state: loading, failure, empty
 * and loaded.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface HoaArriveView extends BaseView {
    
    void showLoadingHoaArriveUi();

    void showFailHoaArriveUi();

    void showEmptyHoaArriveUi();

    void showHoaArriveUi();

}
