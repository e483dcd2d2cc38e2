/*
 * Carries one work tray: its id, its name and its list of work issues, plus the paging fields and
 * server time that the page interface needs. getIdStr reads the same field as getWorkTrayId, and
 * getStartTag reads the same field as getCurrentServerTime, so the paging layer and callers always
 * see matching values.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkTrayBean implements PageBuzObj, Serializable{
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkTray";

    public WorkTrayBean() {
    }
    /**
     * Fills only the id, name and issue list; pagination and row number stay 0 and the server time
     * stays null.
     */
    public WorkTrayBean(String workTrayId, String name, ArrayList<WorkIssueBean> workIssueBeanList){
        this.MalfunctionClassId=workTrayId;
        this.Name=name;
        this.IssueClass=workIssueBeanList;
    }

    private int mPagination;
    private int mRowNumber;
    private String CurrentServerTime;

    private String MalfunctionClassId;
    private String Name;
    private ArrayList<WorkIssueBean> IssueClass;//WorkIssueBeanList.WorkIssue

    public String getWorkTrayId() {
        return MalfunctionClassId;
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<WorkIssueBean> getWorkIssue() {
        return IssueClass;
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
        return MalfunctionClassId;
    }

    /**
     * Built with the empty constructor, so the id, name and issue list are all null until
     * something sets them.
     */
    public static WorkTrayBean newAdditionInstance() {
        WorkTrayBean workTrayBean = new WorkTrayBean();
        return workTrayBean;
    }
}
