/*
 * Four-state view contract for cancelling a booking; only the content callback carries data, a
 * status string.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface FoaCancelBookView extends BaseView {

    void showFoaCancelBookUi(String status);
    void showEmptyFoaCancelBookUi();
    void showLoadingFoaCancelBookUi();
    void showFailFoaCancelBookUi();

}
