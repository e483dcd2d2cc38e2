package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of a location request as the server returns it ({"ResultType": n}); 1 means success.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;

    public int getResultType() {
        return ResultType;
    }

    /**
     * Returns the same field as getResultType; the two never differ.
     */
    public int getType() {
        return ResultType;
    }
}
