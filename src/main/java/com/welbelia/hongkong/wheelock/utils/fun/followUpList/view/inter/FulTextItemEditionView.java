/*
 * Covers an item screen that edits pictures only: it opens the picture editor with a listener from
 * FulItemEditionPresenter and shows the updated picture, with no text update call. closePage and
 * showEmptyUI are redeclared unchanged, and public is implicit on interface methods.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemEditionPresenter;

public interface FulTextItemEditionView extends FulItemDetailView {
    /**
     * 展示图片编辑UI并处理图片相关逻辑
     */
    void showPictureEditUi(String title, FulItemEditionPresenter.PictureEditUiListener pictureEditUiListener);

    /**
     * 更新图片修改的UI，将图片修改的结果展示在UI上
     */
    void updatePictureEditionUi(FulItem item);

    /**
     * 关闭该页面，结束该对象的生命周期
     */
    @Override
    void closePage();

    /**
     * 展示显示无数据列表时的页面UI
     */
    @Override
    public void showEmptyUI();
}
