/*
 * Exposes a single integer result type through the data manager's ResultType contract.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultTypeBean implements BaseBuzObjDataManager.ResultType{
    private int type;

    public int getType() {
        return type;
    }
}
