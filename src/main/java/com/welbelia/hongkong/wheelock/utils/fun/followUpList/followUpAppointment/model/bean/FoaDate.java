package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import org.joda.time.DateTime;

/**
 * One day that can be booked for a follow-up (repair) appointment, with the number of slots left.
 */
public class FoaDate {

    String BookDate;
    long CanBookQuantity;

    public FoaDate(String bookDate, long canBookQuantity) {
        BookDate = bookDate;
        CanBookQuantity = canBookQuantity;
    }

    /**
     * Joda parses the stored date; a null date gives the current time.
     */
    public DateTime getHandoverHouseDateTime() {
        // Joda throws IllegalArgumentException for a string it cannot parse.
        return new DateTime(BookDate);
    }

    public String getBookDate() {
        return BookDate;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    /**
     * For example 120 shows as "99+".
     */
    public String getCanBookQuantityStr() {
        // Only counts above 99 are capped; zero or negative counts print as they are, for example
        // 0 gives "0".
        return CanBookQuantity > 99 ? "99+" : ("" + CanBookQuantity);
    }

    /**
     * A count of zero or below means the day is full.
     */
    public boolean isCanBook() {
        return CanBookQuantity > 0;
    }
}
