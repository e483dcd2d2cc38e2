/*
 * Callbacks for the states of a single work issue detail screen: loading, loaded, failed and
 * empty.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface WorkIssueDetailView extends BaseView {
    /**
     * 显示加载进度
     */
    void showLoadingWorkIssueDetailUi();

    /**
     * 数据加载完成后刷新用户界面
     */
    void showWorkIssueDetailUi();

    /**
     * 加载数据失败时刷新用户界面
     */
    void showFailWorkIssueDetailUi();

    /**
     * 加载数据发现为空数据时刷新用户界面
     */
    void showEmptyWorkIssueDetailUi();
}
