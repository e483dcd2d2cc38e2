/*
 * State-handling view contract that combines authority handling, the tip dialog and user lookup.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface FoaStateHandleView extends UserBadAuthorityView<UserInterface>, HoaAndFulTipDialogView, FoaUserView {

    void showFoaUiAction();

    /**
     * The only other callback declared here besides showFoaUiAction.
     */
    void closePage();

}
