/*
 * Slot list view contract with authority handling; four state callbacks and a selection callback
 * that receives the chosen FoaSlotBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.utils.mvp.BaseView;

public interface FoaSlotListView extends BaseView,UserBadAuthorityView<UserInterface> {


    void showFoaSlotListUi();
    void showEmptyFoaSlotListUi();
    void showLoadingFoaSlotListUi();
    void showFailFoaSlotListUi();
    /**
     * FoaSelectionView inherits this contract, so changes here reach that view too.
     */
    void showSelectedFoaSlotUiAction(FoaSlotBean bean);

}
