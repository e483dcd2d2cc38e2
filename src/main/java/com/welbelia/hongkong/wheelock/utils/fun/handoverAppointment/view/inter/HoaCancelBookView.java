/*
 * View contract for cancelling a booking in four states. Only the loaded state receives a string
 * from the presenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface HoaCancelBookView extends BaseView {
    
    
    void showLoadingHoaCancelBookUi();

    void showFailHoaCancelBookUi();

    void showEmptyHoaCancelBookUi();

    void showHoaCancelBookUi(String s);
    
}
