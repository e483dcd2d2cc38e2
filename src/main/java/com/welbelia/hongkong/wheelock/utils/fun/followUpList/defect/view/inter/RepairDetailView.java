package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Follows the same empty, fail, loading and content state pattern as the other list views, plus
 * tap and position-grouped display.
 */
public interface RepairDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * 显示 space of data is empty
     */
    void showEmptyRepairDetailUi();

    /**
     * 显示 netWork error
     */
    void showFailRepairDetailUi();

    /**
     * 显示 正在挂载网络数据
     */
    void showLoadingRepairDetailUi();

    /**
     * 显示 list 内容
     */
    void showRepairDetailUi();

    /**
     * 当对应的matter 得到点击操作后所进行的交互
     */
    void showSelectedDefectUiAction(FulMatter defectBean);

    /**
     * 按位置显示当前的repair detail matter 列表
     */
    void showMatterListUi8Position();
}
