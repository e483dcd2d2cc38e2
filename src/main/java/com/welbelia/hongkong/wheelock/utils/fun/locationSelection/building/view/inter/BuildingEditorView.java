package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;

/**
 * Adds UI for a new and for an existing building on top of the detail states; modification
 * receives the upload argument used to fill the form.
 */
public interface BuildingEditorView extends BuildingDetailView {
    /**
     * Takes no argument, unlike modification, since a new building has no existing data to fill
     * the form.
     */
    void showBuildingAdditionUi();

    void showBuildingModificationUi(BuildingServerInterface.UploadBuildingArg arg);

    void closePage();
}
