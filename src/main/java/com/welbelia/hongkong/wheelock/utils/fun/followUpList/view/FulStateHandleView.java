/*
 * View contract that adds three page-state UI hooks and a page-close call to the user-authority,
 * tip-dialog and user callbacks. Closed, browsable but not submittable, and browsable and
 * submittable are the three states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;

public interface FulStateHandleView extends UserBadAuthorityView<UserInterface>, HoaAndFulTipDialogView, FulUserView {
    void showUiAction4CloseState();
    void showUiAction4BrowsableButUnSubmittableState();
    void showUiAction4BrowsableAndSubmittableState();

    void closePage();
}
