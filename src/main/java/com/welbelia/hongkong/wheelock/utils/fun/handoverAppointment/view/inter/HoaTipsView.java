/*
 * View contract that receives tip content as a HandoverAppointmentTips object, together with the
 * user-authority callbacks it inherits.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;

public interface HoaTipsView extends UserBadAuthorityView<UserInterface> {

    void showTipUi(HandoverAppointmentTips tips);
}
