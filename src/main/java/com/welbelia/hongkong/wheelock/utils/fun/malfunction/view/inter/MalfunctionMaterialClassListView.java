package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 物料分类列表的View层
 */
public interface MalfunctionMaterialClassListView extends BaseView {
    /**
     * 获取物料列表成功
     */
    void showGetMaterialListSucc();

    /**
     * 显示正在加载数据
     */
    void showLoadingMaterialClassListUi();

    /**
     * 显示正在空数据或服务器错误
     */
    void showEmptyMaterialClassListUi();

    /**
     * 显示正在加载数据失败
     */
    void showFailMaterialClassListUi();
}
