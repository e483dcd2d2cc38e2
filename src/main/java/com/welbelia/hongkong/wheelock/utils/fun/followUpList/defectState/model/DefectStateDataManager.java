/*
 * Exposes one shared DefectStateDataModel statically and forwards cache clearing to it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model;

public class DefectStateDataManager {

    public static DefectStateDataModel sDefectStateDataModel = new DefectStateDataModel();

    public static void destroyAllCache() {
        sDefectStateDataModel.destroyAllCache();
    }
}
