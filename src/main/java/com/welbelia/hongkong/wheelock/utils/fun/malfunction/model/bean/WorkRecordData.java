package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;

/**
 * One working period a staff member recorded on a repair report: start, end, remark, and whether
 * the work was finished in it.
 */
public class WorkRecordData implements Serializable {
    /**
     * The times are kept as the strings given; nothing here checks their format or that the end
     * follows the start.
     */
    private String WorkStartTime;
    private String WorkEndTime;
    private String WorkRemark;
    private boolean IsOver;

    public WorkRecordData(String workStartTime, String workEndTime, String workRemark, boolean isOver) {
        WorkStartTime = workStartTime;
        WorkEndTime = workEndTime;
        WorkRemark = workRemark;
        IsOver = isOver;
    }

    public String getWorkStartTime() {
        return WorkStartTime;
    }

    public String getWorkEndTime() {
        return WorkEndTime;
    }

    public String getWorkRemark() {
        return WorkRemark;
    }

    public boolean isOver() {
        return IsOver;
    }
}
