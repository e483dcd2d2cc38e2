/*
 * Four UI states of a building detail request (loading, shown, failed, empty), none taking
 * arguments.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface BuildingDetailView extends BaseView {
    void showLoadingBuildingDetailUi();

    void showBuildingDetailUi();

    void showFailBuildingDetailUi();

    void showEmptyBuildingDetailUi();
}
