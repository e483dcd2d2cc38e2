/*
 * Callbacks for a plain work issue list: loaded, failed and empty states, plus a selection that
 * delivers a list of beans.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

public interface WorkIssueListView extends BaseView {
    /**
     * 数据加载完成后刷新用户界面
     */
    void showWorkIssueListUi();

    /**
     * 加载数据失败时刷新用户界面
     */
    void showFailWorkIssueListUi();

    /**
     * 加载数据发现为空数据时刷新用户界面
     */
    void showEmptyWorkIssueListUi();

    /**
     * 工作事项选择的回调接口ui
     */
    void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> list);
}
