/*
 * Tips view contract with authority handling and one callback that hands a FoaTips object to the
 * view for display.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;

public interface FoaTipsView extends UserBadAuthorityView<UserInterface> {

    void showTipUi(FoaTips tip);

}
