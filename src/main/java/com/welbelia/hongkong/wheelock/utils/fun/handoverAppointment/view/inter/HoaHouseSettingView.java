/*
 * View contract for the house-setting load, with loading, failure, empty and shown states, none of
 * which carries data.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface HoaHouseSettingView extends BaseView {
    void showLoadingHouseSettingUi();
    
    void showFailHouseSettingUi();
    
    void showEmptyHouseSettingUi();
    
    void showHouseSettingUi();
}
