package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Result of a repair report request; the older requests answer with the bare number, which is
 * wrapped here.
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;

    public ResultTypeBean(int resultType) {
        ResultType = resultType;
    }

    public int getResultType() {
        return ResultType;
    }

    /**
     * Returns the same field as getResultType; both names give one value.
     */
    public int getType() {
        return ResultType;
    }
}
