/*
 * Carries the integer result type of an upload reply; the editor presenter treats 1 as success and
 * any other value as failure.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {
    private int type;

    public int getType() {
        return type;
    }
}
