/*
 * List page callbacks: one for each load state (loaded, empty, failed, loading), plus one that
 * hands the page the bean the user picked.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.utils.mvp.BaseView;

public interface MalfunctionToDoBookListView extends BaseView {

    void showMalfunctionToDoBookListUi();

    void showEmptyMalfunctionToDoBookListUi();

    void showFailMalfunctionToDoBookListUi();

    void showLoadingMalfunctionToDoBookListUi();

    /** 当选中一个条目时，会调用该方法 **/
    void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean selected);
}
