/*
 * View contract for acting on an appointment state. It can show the tip dialog, open the
 * appointment screen or close the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface HoaStateHandleView extends UserBadAuthorityView<UserInterface>, HoaAndFulTipDialogView, HoaUserView{
    
    void showHoaUiAction();

    void closePage();

}
