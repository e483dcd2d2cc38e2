/*
 * Read-only holder for a result type code, a result message and a salt. It has no setters or
 * constructor arguments, so this class only reads the fields.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultBean implements BaseBuzObjDataManager.ResultType {
	
	 private int ResultType;
	private String ResultMessage;
	private String Salt;
	
	public int getResultType() {
		return ResultType;
	}
	
	public String getResultMessage() {
		return ResultMessage;
	}
	
	public String getSalt() {
		return Salt;
	}
}
