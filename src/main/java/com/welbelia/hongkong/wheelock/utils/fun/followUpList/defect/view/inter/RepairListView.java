package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Has no authority or user callbacks, so a presenter using it cannot prompt for login or report
 * permission errors.
 */
public interface RepairListView extends BaseView {


    /**
     * 显示 space of data is empty
     */
    void showEmptyRepairListUi();

    /**
     * 显示 netWork error
     */
    void showFailRepairListUi();

    /**
     * 显示 正在挂载网络数据
     */
    void showLoadingRepairListUi();

    /**
     * 显示 list 内容
     */
    void showRepairListUi();

    /**
     * 当对应的repair 得到点击操作后所进行的交互
     */
    void showSelectedRepairUiAction(DefectBean defectBean);
}
