/*
 * Holds one remark record and lets it sit in a paged list through PageBuzObj. The row number and
 * page are stored only in this object, the server time serves as the start tag, and the remark id
 * serves as the id string.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

public class RemarkBean implements PageBuzObj {

	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";

	private String RemarkId;
	private String Staff;
	private int AppStaffRole;
	private String AddTime;
	private String Remark;
	private String CurrentServerTime;

	//PageBuzObj
	private int mRowNumber;
	private int mPagination;

	public String getStaff() {
		return Staff;
	}

	public int getAppStaffRole() {
		return AppStaffRole;
	}

	/**
	 * Parses the stored AddTime string with Joda's DateTime constructor on every call, so a
	 * malformed string throws here.
	 */
	public DateTime getAddTime() {
		return new DateTime(AddTime);
	}

	public String getRemark() {
		return Remark;
	}

	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	@Override
	public int getPagination() {
		return mPagination;
	}

	@Override
	public void setPagination(int pagination) {
		mPagination = pagination;
	}

	@Override
	public int getRowNumber() {
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber) {
		mRowNumber = rowNumber;
	}

	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	@Override
	public String getIdStr() {
		return RemarkId;
	}


	/**
	 * Returns a blank instance whose string fields are null and whose ints are zero.
	 */
	public static RemarkBean newAdditionInstance() {
		return new RemarkBean();
	}
}
