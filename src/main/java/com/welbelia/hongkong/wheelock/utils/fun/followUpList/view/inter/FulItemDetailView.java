/*
 * Lets a presenter render one FulItem as text or as a picture, fall back to an empty state, and
 * close the page; the edit views in this package build on it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.utils.mvp.BaseView;

public interface FulItemDetailView extends BaseView {
    /**
     * 展示UI，指事项的内容是文字的时候的UI
     */
    void showTextItemUi(String text);

    /**
     * 展示UI，指事项的内容是图片的时候的UI
     */
    void showPictureItemUi(FulItem item);

    /**
     * 展示空白UI
     */
    void showEmptyUI();

    /**
     * 关闭该页面，结束该对象的生命周期
     */
    void closePage();
}
