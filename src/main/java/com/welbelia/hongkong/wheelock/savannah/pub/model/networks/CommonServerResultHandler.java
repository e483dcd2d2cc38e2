/*
 * Turns server result codes into listener callbacks. Each standard failure hook (verifying, user
 * failure, offline, without-verify, permission, data error) does nothing here, and
 * dealSpecialError singles out state code 2002. The listener goes to the base handler and is also
 * kept locally so that the extra dataNoFound callback can be reached.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.networks;

import android.content.Context;

import com.welbelia.utils.serverrequest.BaseServerResultHandler;
import com.welbelia.utils.serverrequest.RequestStatus;

public class CommonServerResultHandler extends BaseServerResultHandler
{
	private Listener mListener;

	public CommonServerResultHandler(final Context context, final String typeTag, final Listener listener)
	{
		super(context, typeTag, listener);
		mListener = listener;
	}

	@Override
	protected void dealVerifying(RequestStatus status) {}

	@Override
	protected void dealUserFailure(RequestStatus status) {}

	@Override
	protected void dealUserOffline(RequestStatus status) {}

	@Override
	protected void dealWithoutVerify(RequestStatus status) {}

	@Override
	protected void dealLackOfPermission(RequestStatus status) {}

	@Override
	protected void dealDataError(RequestStatus status) {}

	@Override
	protected boolean dealSpecialError(RequestStatus status)
	{
		// Returns true only for code 2002, after calling dataNoFound when a listener was given;
		// any other code, such as 500, falls to default and returns false.
		boolean rs = false;
		int errorCode = status.getStateCode();
		switch (errorCode)
		{
			//「代码：2002」数据未找到
			case 2002: rs = true;
				if (mListener != null)
				{
					mListener.dataNoFound(status);
				}
				break;
			default: break;
		}
		return rs;
	}

	public abstract static class Listener extends BaseServerResultHandler.Listener
	{
		/**
		 * The body is empty, so a listener that does not override this ignores code 2002.
		 */
		protected void dataNoFound(RequestStatus status) {}
	}
}
