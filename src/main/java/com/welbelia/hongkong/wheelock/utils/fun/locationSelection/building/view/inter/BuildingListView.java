package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorListView;

/**
 * The building list of the estate, with the floor and unit lists of the selected building; the
 * list is requested for the user showUserLoginUiAction gives.
 */
public interface BuildingListView extends FloorListView, UserBadAuthorityView<UserInterface> {

    /**
     * Loading, list, failure and empty states here cover the building list only; the floor and
     * unit lists have their own inherited calls.
     */
    void showLoadingBuildingListUi();

    void showBuildingListUi();

    void showFailBuildingListUi();

    void showEmptyBuildingListUi();

    void showSelectedBuildingUiAction(BuildingBean buildingBean);
}
