/*
 * Four-state view contract for house settings, shared by the commit and record-detail views
 * through interface inheritance.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface FoaHouseSettingView extends BaseView {

    void showHouseSettingUi();
    void showEmptyHouseSettingUi();
    void showLoadingHouseSettingUi();
    void showFailHouseSettingUi();

}
