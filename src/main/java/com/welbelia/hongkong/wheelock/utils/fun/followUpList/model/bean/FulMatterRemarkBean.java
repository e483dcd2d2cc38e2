package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import org.joda.time.DateTime;

/**
 * One remark left on a follow-up matter, as the remark list of a matter returns it.
 */
public class FulMatterRemarkBean implements java.io.Serializable {
    private String RemarkId;
    private String Staff;
    private String Remark;
    private String AddTime;

    public String getRemarkId() {
        return RemarkId;
    }

    public String getStaff() {
        return Staff;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * Joda parses the stored time; a null time gives the current time.
     */
    public DateTime getAddTime() {
        // A time Joda cannot parse throws IllegalArgumentException. Each call builds a new
        // DateTime.
        return new DateTime(AddTime);
    }
}
