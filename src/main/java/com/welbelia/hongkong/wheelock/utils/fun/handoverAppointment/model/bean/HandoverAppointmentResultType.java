package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

/**
 * Result of a handover appointment request ({"ResultType": n, "IsBooked": b}); ResultType 1 means
 * success.
 */
public class HandoverAppointmentResultType {
    /**
     * The field names match the response keys, so renaming them breaks the mapping.
     */
    int ResultType;
    boolean IsBooked;

    public int getResultType() {
        return ResultType;
    }

    /**
     * Whether the owner has a booked handover.
     */
    public boolean isBooked() {
        return IsBooked;
    }
}
