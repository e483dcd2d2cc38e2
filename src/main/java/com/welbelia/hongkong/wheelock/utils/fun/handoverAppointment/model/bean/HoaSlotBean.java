package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import org.joda.time.DateTime;

/**
 * One time slot of a handover day, with the number of bookings it can still take.
 */
public class HoaSlotBean {

    String HandoverHouseId;
    String StartTime;
    String EndTime;
    /**
     * This is the number of bookings the slot can still take; 0 or less makes isCanBook false.
     */
    long CanBookQuantity;

    public HoaSlotBean(String handoverHouseId, String startTime, String endTime, long canBookQuantity) {
        HandoverHouseId = handoverHouseId;
        StartTime = startTime;
        EndTime = endTime;
        CanBookQuantity = canBookQuantity;
    }

    /**
     * A slot from now to an hour later, for trying the pages without a server.
     */
    public static HoaSlotBean newTestInstance() {
        DateTime now = DateTime.now();
        // An empty id and a quantity well above zero, so the slot always shows as bookable.
        return new HoaSlotBean("", now.toString(), now.plusHours(1).toString(), 8888);
    }

    public String getHandoverHouseId() {
        return HandoverHouseId;
    }

    /**
     * Joda parses the stored time; a null time gives the current time.
     */
    public DateTime getStartTime() {
        // The time string is parsed again on every call. A string Joda cannot parse throws
        // IllegalArgumentException.
        return new DateTime(StartTime);
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    public boolean isCanBook() {
        return CanBookQuantity > 0;
    }
}
