/*
 * Exposes one static WorkIssueDataModel shared by all callers, plus a static call that clears its
 * caches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model;

public class WorkIssueDataManager {

    public static WorkIssueDataModel sWorkIssueDataModel = new WorkIssueDataModel();

    public static void destroyAllCache(){
        sWorkIssueDataModel.destroyAllCache();
    }
}
