package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import org.joda.time.DateTime;

/**
 * One time slot of a follow-up (repair) appointment day, with the number of bookings it can still
 * take.
 */
public class FoaSlotBean {

    String MalfunctionBookDateId;
    String StartTime;
    String EndTime;
    long CanBookQuantity;

    public FoaSlotBean(String malfunctionBookDateId, String startTime, String endTime, long canBookQuantity) {
        MalfunctionBookDateId = malfunctionBookDateId;
        StartTime = startTime;
        EndTime = endTime;
        CanBookQuantity = canBookQuantity;
    }

    /**
     * A slot from now to an hour later, for trying the pages without a server.
     */
    public static FoaSlotBean newTestInstance() {
        DateTime now = DateTime.now();
        // The times are ISO strings from DateTime.toString, which getStartTime and getEndTime
        // parse back. The empty id and the count of 8888 mark the slot as a test slot.
        return new FoaSlotBean("", now.toString(), now.plusHours(1).toString(), 8888);
    }

    public String getMalfunctionBookDateId() {
        return MalfunctionBookDateId;
    }

    /**
     * Joda parses the stored time; a null time gives the current time.
     */
    public DateTime getStartTime() {
        // An unparseable string throws IllegalArgumentException.
        return new DateTime(StartTime);
    }

    /**
     * The null and parse rules of getStartTime apply here too.
     */
    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    /**
     * The slot as "HH:mm-HH:mm", for example "09:00-10:00".
     */
    public String getStartEndTimePeriod() {
        // Hours print in the default time zone, whatever offset the stored string had.
        return getStartTime().toString("HH:mm") + "-" + getEndTime().toString("HH:mm");
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    /**
     * A count of zero or below means the slot is full.
     */
    public boolean isCanBook() {
        return CanBookQuantity > 0;
    }
}
