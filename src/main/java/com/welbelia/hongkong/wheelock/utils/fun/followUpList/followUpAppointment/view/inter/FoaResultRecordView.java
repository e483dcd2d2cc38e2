/*
 * Result-record view contract that adds user lookup to authority handling.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface FoaResultRecordView
        extends UserBadAuthorityView<UserInterface>, FoaUserView {

    /**
     * All six fields arrive as strings, so any date or time formatting is done before this call.
     */
    void setFoaRecordInfoUi(String date, String time, String name, String address, String result, String remark);

}
