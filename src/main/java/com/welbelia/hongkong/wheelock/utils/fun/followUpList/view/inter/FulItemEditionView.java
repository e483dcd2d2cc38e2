/*
 * Adds editing to the item detail screen. The presenter opens a picture editor and passes a
 * PictureEditUiListener from FulItemEditionPresenter so results come back, then pushes the edited
 * item into the text or picture display; closePage is only redeclared.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemEditionPresenter;

public interface FulItemEditionView extends FulItemDetailView {
    /**
     * 展示图片编辑UI并处理图片相关逻辑
     */
    void showPictureEditUi(String title, FulItemEditionPresenter.PictureEditUiListener pictureEditUiListener);

    /**
     * 更新文字修改的UI，将文字修改的结果展示在UI上
     */
    void updateTextEditionUi(FulItem item);

    /**
     * 更新图片修改的UI，将图片修改的结果展示在UI上
     */
    void updatePictureEditionUi(FulItem item);

    /**
     * 关闭该页面，结束该对象的生命周期
     */
    @Override
    void closePage();

}
