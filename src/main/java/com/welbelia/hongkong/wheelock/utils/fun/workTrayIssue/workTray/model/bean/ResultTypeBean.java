/*
 * Holds the integer result type of an upload; the editor presenter treats 1 as success.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {
    private int type;
    public int getType() {
        return type;
    }
}
