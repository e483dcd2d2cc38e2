/*
 * Holds a handover date as text with a CanBookQuantity count, and formats both for display.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import org.joda.time.DateTime;

public class HoaDate {

    String HandoverHouseDate;
    long CanBookQuantity;

    public HoaDate(String handoverHouseDate, long canBookQuantity) {
        HandoverHouseDate = handoverHouseDate;
        CanBookQuantity = canBookQuantity;
    }

    public DateTime getHandoverHouseDateTime() {
        return new DateTime(HandoverHouseDate);
    }

    public String getHandoverHouseDate() {
        return HandoverHouseDate;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    public static HoaDate newTestInstance() {
        // DateTime.toString gives ISO-8601 text, which getHandoverHouseDateTime parses back.
        String now = DateTime.now().toString();
        return new HoaDate(now, 8888);
    }

    public String getCanBookQuantityStr() {
        // Counts above 99 collapse: 150 shows as "99+", while 99 shows as "99".
        return CanBookQuantity > 99 ? "99+" : ("" + CanBookQuantity);
    }

    public boolean isCanBook() {
        return true;
    }
}
