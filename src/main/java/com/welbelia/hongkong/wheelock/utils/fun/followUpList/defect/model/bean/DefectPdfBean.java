/*
 * Models one PDF attachment held in DefectBean's MalfunctionPDF list, with read-only URL, remark
 * and time strings. As a PageBuzObj it reports DefectPdfId as its id and CurrentServerTime as the
 * start tag, and keeps the row number and pagination locally.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

public class DefectPdfBean implements PageBuzObj, Serializable {

    public String getPDFUrl() {
        return PDFUrl;
    }

    private String PDFUrl;

    public String getRemark() {
        return Remark;
    }

    private String Remark;

    public String getAddTime() {
        return AddTime;
    }

    private String AddTime;

    public  String getCurrentServerTime(){ return CurrentServerTime; }

    private String CurrentServerTime;

    private String DefectPdfId;
    private int mRowNumber;
    @Override
    public int getRowNumber() {
        return mRowNumber;
    }
    @Override
    public void setRowNumber(int row) { mRowNumber = row;}

    @Override
    public String getIdStr() {
        return DefectPdfId;
    }
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";
    /**
     * Returns an empty bean whose strings are null, so getIdStr gives null until the fields are
     * populated.
     */
    public static DefectPdfBean newAdditionInstance(){
        return new DefectPdfBean();
    }
    private int mPagination;

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }


}
