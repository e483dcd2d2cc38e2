/*
 * State list callbacks: one per load state, one for the state bean the user picked, and
 * showTitleUi to set the page title given by the presenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.utils.mvp.BaseView;

public interface MalfunctionToDoBookStateListView extends BaseView {

    void showMalfunctionToDoBookStateListUi();

    void showEmptyMalfunctionToDoBookStateListUi();

    void showFailMalfunctionToDoBookStateListUi();

    void showLoadingMalfunctionToDoBookStateListUi();

    void showSelectedMalfunctionToDoBookStateUiAction(MalfunctionToDoBookStateBean selected);

    void showTitleUi(String title);
}
