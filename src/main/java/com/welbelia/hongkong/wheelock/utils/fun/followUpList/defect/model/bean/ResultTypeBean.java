package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of a defect request as the server returns it ({"ResultType": n}); 1 means success.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    /**
     * Named after the server's JSON key "ResultType"; renaming the field may stop the value being
     * read.
     */
    private int ResultType;

    public int getResultType() {
        return ResultType;
    }

    public int getType() {
        return ResultType;
    }
}
