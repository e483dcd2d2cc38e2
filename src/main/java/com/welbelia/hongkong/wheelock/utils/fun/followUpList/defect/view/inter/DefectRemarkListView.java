package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The list states empty, fail, loading and content are meant to be mutually exclusive displays
 * driven by the presenter.
 */
public interface DefectRemarkListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * 显示 space of data is empty
     */
    void showEmptyRemarkListUi();

    /**
     * 显示 netWork error
     */
    void showFailRemarkListUi();

    /**
     * 显示 正在挂载网络数据
     */
    void showLoadingRemarkListUi();

    /**
     * 显示 list 内容
     */
    void showRemarkListUi();

    /**
     * 当对应的remark 得到点击操作后所进行的交互
     */
    void showSelectedRemarkUiAction(RemarkBean remarkBean);

}
