package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * One method for each load state: loading, loaded, failed and empty.
 */
public interface WorkTrayDetailView extends BaseView {
    /**
     * 显示加载进度
     */
    void showLoadingWorkTrayDetailUi();

    /**
     * 数据加载完成后刷新用户界面
     */
    void showWorkTrayDetailUi();

    /**
     * 加载数据失败时刷新用户界面
     */
    void showFailWorkTrayDetailUi();

    /**
     * 加载数据发现为空数据时刷新用户界面
     */
    void showEmptyWorkTrayDetailUi();
}
