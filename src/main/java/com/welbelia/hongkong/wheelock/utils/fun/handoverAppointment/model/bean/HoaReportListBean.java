/*
 * Holds, for one handover date kept as text, the counts Quantity and BookQuantity; it has no
 * setters here and is Serializable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

public class HoaReportListBean implements Serializable {

    String HandoverHouseDate;
    long Quantity;
    long BookQuantity;

    public String getHandoverHouseDate() {
        return HandoverHouseDate;
    }

    public long getQuantity() {
        return Quantity;
    }

    public long getBookQuantity() {
        return BookQuantity;
    }
}
