/*
 * A floor list loaded page by page: one loading callback with three progress flags, then shown,
 * failed or empty states, and the floor chosen.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * A floor list loaded page by page.
 */
public interface FloorMultiListView extends BaseView {

    /**
     * 显示加载进度
     */
    void showLoadingFloorListUi(boolean isFirstTimeLoad, boolean isShowing, boolean isReachEnd);

    void showFloorListUi();

    void showFailFloorListUi();

    void showEmptyFloorListUi();

    void showSelectedFloorUiAction(FloorBean floorBean);
}
