/*
 * State list view contract built only on BaseView; callbacks cover four list states and selection
 * of a FoaStateBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaStateBean;
import com.welbelia.utils.mvp.BaseView;

public interface FoaStateListView extends BaseView {

    /**
     * Takes a resource id rather than text, so the implementer resolves the title string.
     */
    void showTitleUi(int titleRes);

    void showRepairStateListUi();
    void showEmptyRepairStateListUi();
    void showLoadingRepairStateListUi();
    void showFailRepairStateListUi();
    void showSelectedRepairStateUiAction(FoaStateBean repairState);

}
