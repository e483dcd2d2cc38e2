/*
 * Holds one shared WorkTrayDataModel in a static field and lets callers clear its caches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

public class WorkTrayDataManager {

    public static WorkTrayDataModel sWorkTrayDataModel = new WorkTrayDataModel();

    public static void destroyAllCache(){
        sWorkTrayDataModel.destroyAllCache();
    }
}
