package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The tray list states plus the issue list states, which WorkTrayListPresenter passes on from its
 * inner WorkIssueListPresenter; the user comes from showUserLoginUiAction.
 */
public interface WorkTrayListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 显示加载进度
     */
    void showLoadingWorkTrayListUi();

    /**
     * 数据加载完成后刷新用户界面
     */
    void showWorkTrayListUi();

    /**
     * 加载数据失败时刷新用户界面
     */
    void showFailWorkTrayListUi();

    /**
     * 加载数据发现为空数据时刷新用户界面
     */
    void showEmptyWorkTrayListUi();

    /**
     * 工作托盘选择的回调接口ui
     */
    void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean);

    void showWorkIssueListUi();

    void showFailWorkIssueListUi();

    void showEmptyWorkIssueListUi();

    /**
     * 工作事项选择的回调接口ui
     */
    void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> list);
}
