/*
 * Models one work issue with an id, a name and a server time, and serves as a pageable item
 * through PageBuzObj, where the id doubles as the item id and the server time as the paging start
 * tag. Two static helpers join a selection of issues into comma-separated name or id strings, the
 * id form matching what WorkIssueListPresenter splits on commas.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;

public class WorkIssueBean implements PageBuzObj {

    private String IssueMalfunctionClassId;
    private String Name;
    private String CurrentServerTime;
    private String WorkTrayId;

    /**
     * Paging bookkeeping kept only for PageBuzObj; its setters and getters just store and return
     * these values.
     */
    private int mRowNumber;
    private int mPagination;

    public WorkIssueBean() {
    }

    public WorkIssueBean(String issueMalfunctionClassId, String name) {
        IssueMalfunctionClassId = issueMalfunctionClassId;
        Name = name;
    }

    /**
     * Appends each name plus a comma, then drops the last comma: names A and B give "A,B," and
     * then "A,B". The text is empty only for an empty list, which returns the localized default
     * string instead.
     */
    public static String getWorkIssueNameListString(Context context, ArrayList<WorkIssueBean> selectedWorkIssue) {
        StringBuilder sb = new StringBuilder();
        for (WorkIssueBean workIssueBean : selectedWorkIssue) {
            sb.append(workIssueBean.getName());
            sb.append(",");
        }
        String workIssue = sb.toString();
        if (TextUtils.isEmpty(workIssue)) {
            return context.getString(R.string.batch2_Issue);
        }
        return workIssue.substring(0, workIssue.length() - 1);
    }

    /**
     * Joins ids the same way as the name list, but an empty list yields an empty string.
     */
    public static String getWorkIssueIdListString(ArrayList<WorkIssueBean> selectedWorkIssue) {
        StringBuilder sb = new StringBuilder();
        for (WorkIssueBean workIssueBean : selectedWorkIssue) {
            sb.append(workIssueBean.getWorkIssueId());
            sb.append(",");
        }
        String workIssue = sb.toString();
        if (TextUtils.isEmpty(workIssue)) {
            return "";
        }
        return workIssue.substring(0, workIssue.length() - 1);
    }

    public String getWorkIssueId() {
        return IssueMalfunctionClassId;
    }

    public String getName() {
        return Name;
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
        return IssueMalfunctionClassId;
    }


    /////////////////////local addition k v
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkIssue";


    /**
     * Returns a bean whose fields are all null or zero.
     */
    public static WorkIssueBean newAdditionInstance() {
        return new WorkIssueBean();
    }
}
