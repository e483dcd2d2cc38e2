/*
 * View contract for a state list with four states and a selection callback carrying the picked
 * HoaStateBean. The title is passed as a string resource id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.utils.mvp.BaseView;

public interface HoaStateListView extends BaseView {
    
    void showLoadingRepairStateListUi();
    
    void showFailRepairStateListUi();
    
    void showEmptyRepairStateListUi();

    void showRepairStateListUi();

    void showSelectedRepairStateUiAction(HoaStateBean bean);

    void showTitleUi(int tvTitleStringRes);
    
}
