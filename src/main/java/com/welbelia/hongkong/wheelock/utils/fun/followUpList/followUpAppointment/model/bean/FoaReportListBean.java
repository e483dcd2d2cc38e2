/*
 * A day string with two counts, Quantity and BookQuantity. There are only getters, so only
 * same-package code or reflection fills the values.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.io.Serializable;

public class FoaReportListBean implements Serializable {

    String BookDate;
    long Quantity;
    long BookQuantity;

    public String getBookDate() {
        return BookDate;
    }

    public long getQuantity() {
        return Quantity;
    }

    public long getBookQuantity() {
        return BookQuantity;
    }
}
