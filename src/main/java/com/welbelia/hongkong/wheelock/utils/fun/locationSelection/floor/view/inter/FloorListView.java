package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitListView;

/**
 * The floor list of the selected building, with the unit list of the selected floor.
 */
public interface FloorListView extends UnitListView {

    void showFloorListUi();

    /**
     * Kept apart from the failure state, so a building without floors is not shown as an error.
     */
    void showEmptyFloorListUi();

    void showFailFloorListUi();

    void showSelectedFloorUiAction(FloorBean floorBean);
}
