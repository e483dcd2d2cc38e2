/*
 * Four UI states of the other-info request (shown, loading, empty, failed), each passed an int
 * key.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface GetOtherInfoView extends BaseView {

    void showOtherInfoUi(int key);
    void showLoadingOtherInfoUi(int key);
    void showEmptyOtherInfoUi(int key);
    void showFailOtherInfoUi(int key);

}
