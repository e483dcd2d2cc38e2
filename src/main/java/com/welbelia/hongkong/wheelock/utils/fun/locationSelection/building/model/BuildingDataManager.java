package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataManager;

public class BuildingDataManager {

    /**
     * Single shared data model, created at class load, so every caller sees the same cache.
     */
    public static BuildingDataModel sBuildingDataModel = new BuildingDataModel();

    /**
     * Floors are cached apart from buildings, so both are dropped together.
     */
    public static void destroyAllCache() {
        sBuildingDataModel.destroyAllCache();
        // Goes through FloorDataManager, so the floor model's page cache is also replaced.
        FloorDataManager.destroyAllCache();
    }
}
