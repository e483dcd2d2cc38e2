/*
 * Holds an integer result type for the data manager's ResultType contract, exposed read-only
 * through getType.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {

    private int type;

    public int getType() {
        return type;
    }

}
