/*
 * Carries one push message (class id, message id and alert text) to the push-message page. It also
 * implements PageBuzObj, which gives it a settable pagination and row number for paged lists.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

public class PushMsgBean implements PageBuzObj, Serializable
{
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_PushMsg";

	public PushMsgBean(int classId, String msgId, String alertStr)
	{
		mClassId = classId;
		mMsgId = msgId;
		mAlertStr = alertStr;
	}

	public String getAlertStr() { return mAlertStr; }

	public String getMsgId() { return mMsgId; }

	public int getClassId() { return mClassId; }

	public String getCurrentServerTime()
	{
		return CurrentServerTime;
	}

	@Override
	public int getPagination()
	{
		return mPagination;
	}

	@Override
	public void setPagination(int pagination)
	{
		mPagination = pagination;
	}

	@Override
	public int getRowNumber()
	{
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber)
	{
		mRowNumber = rowNumber;
	}

	@Override
	public String getStartTag()
	{
		// The start tag is the same CurrentServerTime value that getCurrentServerTime returns.
		return CurrentServerTime;
	}

	@Override
	public String getIdStr()
	{
		// The id is the class id as text, so class 3 gives "3"; the message id plays no part in
		// it.
		return String.valueOf(mClassId);
	}

	public static PushMsgBean newAdditionInstance()
	{
		// Returns an instance with class 0 and an empty message id and alert text.
		return new PushMsgBean(0, "", "");
	}

	private String CurrentServerTime;
	private int mPagination;
	private int mRowNumber;
	private String mAlertStr;
	private int mClassId;
	private final String mMsgId;
}
