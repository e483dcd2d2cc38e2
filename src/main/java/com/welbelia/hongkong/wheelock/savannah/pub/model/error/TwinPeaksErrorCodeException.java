/*
 * Checked exception that carries a RequestStatus and the raw result string. It sets no message or
 * cause, so getMessage returns null.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.error;

import com.welbelia.utils.serverrequest.RequestStatus;

public class TwinPeaksErrorCodeException extends Exception {

	private RequestStatus mRequestStatus;
	private String mResultData;
	
	public TwinPeaksErrorCodeException(RequestStatus requestStatus, String result) {
		this.mRequestStatus=requestStatus;
		this.mResultData=result;
	}
	
	public RequestStatus getRequestStatus(){
		return mRequestStatus;
	}
	
	public String getResultData(){
		return mResultData;
	}
}
