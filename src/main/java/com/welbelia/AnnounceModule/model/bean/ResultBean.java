package com.welbelia.AnnounceModule.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Exposes a result code and message through BaseBuzObjDataManager.ResultType. With no setters or
 * constructor arguments, both keep 0 and null until written directly.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    private int ResultType;
    private String ResultMessage;

    public int getResultType() {return ResultType;}
    public String getResultMessage() {return ResultMessage;}
}
