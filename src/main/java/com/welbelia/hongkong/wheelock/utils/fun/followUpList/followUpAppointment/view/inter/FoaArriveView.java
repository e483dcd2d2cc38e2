/*
 * Four-state view contract for arrival: content, empty, loading and failure, each a no-argument
 * callback.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface FoaArriveView extends BaseView {

    void showFoaArriveUi();
    void showEmptyFoaArriveUi();
    void showLoadingFoaArriveUi();
    void showFailFoaArriveUi();

}
