/*
 * Holds one static FloorDataModel; destroyAllCache clears its base caches and replaces its page
 * cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model;

public class FloorDataManager {

    public static FloorDataModel sFloorDataModel = new FloorDataModel();

    public static void destroyAllCache() {
        sFloorDataModel.destroyAllCache();
    }
}
