/*
 * Callbacks a detail page gets from its presenter for the four load states: empty, failure,
 * loading and loaded.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface MalfunctionToDoBookDetailView extends BaseView {
    void showEmptyMalfunctionToDoBookDetailUi();

    void showFailMalfunctionToDoBookDetailUi();

    void showLoadingMalfunctionToDoBookDetailUi();

    void showMalfunctionToDoBookDetailUi();
}
