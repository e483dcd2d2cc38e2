/*
 * Holds a Remark with no setter next to a title that callers set. The two values are independent
 * of each other.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

public class FoaTips {

    String Remark;
    private String mTitle;


    public String getRemark() {
        return Remark;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
