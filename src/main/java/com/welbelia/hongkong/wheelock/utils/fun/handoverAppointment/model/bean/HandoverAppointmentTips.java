/*
 * Pairs a Remark, which has no setter here, with a title that callers set through setTitle.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

public class HandoverAppointmentTips {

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
