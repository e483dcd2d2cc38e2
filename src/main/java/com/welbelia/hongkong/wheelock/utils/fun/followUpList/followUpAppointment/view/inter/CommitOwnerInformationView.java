/*
 * Merges the house-setting, other-info and user-authority view contracts, adding callbacks for an
 * empty state, the chosen time text and onward navigation.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface CommitOwnerInformationView extends UserBadAuthorityView<UserInterface>, FoaHouseSettingView, GetOtherInfoView {

    void showEmptyUI();
    void setFoaDateTimeUi(String time);//预约时间
    void updateSpeUI1();//信息ui
    /**
     * Navigation hook; the implementer moves on to the result-record screen.
     */
    void go2FoaResultRecordUi();

}
