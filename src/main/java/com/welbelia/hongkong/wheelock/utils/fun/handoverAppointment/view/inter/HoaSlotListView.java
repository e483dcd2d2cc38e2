/*
 * View contract for choosing a time slot. It has four states for the slot list and a callback with
 * the picked HoaSlotBean, and it takes its user-authority callbacks from UserBadAuthorityView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.utils.mvp.BaseView;

public interface HoaSlotListView extends BaseView, UserBadAuthorityView<UserInterface> {
    
    void showLoadingHoaSlotListUi();
    
    void showFailHoaSlotListUi();
    
    void showEmptyHoaSlotListUi();

    void showHoaSlotListUi();

    void showSelectedHoaSlotUiAction(HoaSlotBean bean);
}
