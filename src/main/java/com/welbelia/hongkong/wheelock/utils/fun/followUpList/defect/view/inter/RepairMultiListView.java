package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 该接口可处理 内撑的 repair fragment 的 repairList 界面交互
 */
public interface RepairMultiListView extends BaseView
        , UserBadAuthorityView<UserInterface>, FulUserView {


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
    void showLoadingRepairListUi(boolean isFirstPage, boolean isLoadingMore, boolean isRefreshing);

    /**
     * 显示 list 内容
     */
    void showRepairListUi();

    /**
     * Called separately from showRepairListUi so the first page can be handled apart from later
     * pages.
     */
    void showGetRepairListFirstPageSuccUi();

    /**
     * 当对应的repair 得到点击操作后所进行的交互
     */
    void showSelectedRepairUiAction(DefectBean defectBean);
}
