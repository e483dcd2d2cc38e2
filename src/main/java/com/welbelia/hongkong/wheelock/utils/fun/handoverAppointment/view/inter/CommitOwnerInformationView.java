/*
 * Contract for the owner-information commit screen. It joins user-authority, house-setting and
 * GetOtherInfoView callbacks with navigation to the result record, an empty state and a
 * booking-date setter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface CommitOwnerInformationView extends UserBadAuthorityView<UserInterface>
        , HoaHouseSettingView, GetOtherInfoView {
    
    void go2HoaResultRecordUi();
    
    void showEmptyUI();

    void updateSpeUI1();

    void showNotCarSpaceUi();

    void setHoaDateTimeUi(String bookDate);

}
