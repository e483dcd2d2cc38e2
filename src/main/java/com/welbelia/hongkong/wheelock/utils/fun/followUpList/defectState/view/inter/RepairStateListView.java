/*
 * Declares the callbacks a presenter uses to drive a repair-state list screen: loading, empty,
 * failed and filled list states, reacting to a selected item, and setting the title.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.utils.mvp.BaseView;

public interface RepairStateListView extends BaseView {
    void showLoadingRepairStateListUi();

    void showEmptyRepairStateListUi();

    void showFailRepairStateListUi();

    void showRepairStateListUi();

    void showSelectedRepairStateUiAction(RepairStateBean bean);

    void showTitleUi(String s);
}
