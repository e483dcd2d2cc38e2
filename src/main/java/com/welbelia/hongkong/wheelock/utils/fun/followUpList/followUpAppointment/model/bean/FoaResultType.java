package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

/**
 * Result of a follow-up appointment request ({"ResultType": n, "IsBooked": b}); ResultType 1 means
 * success.
 */
public class FoaResultType {
    /**
     * A key the server leaves out gives ResultType 0, which is not success, and IsBooked false.
     */
    int ResultType;
    boolean IsBooked;

    public int getResultType() {
        return ResultType;
    }

    /**
     * Whether the owner has a booked appointment.
     */
    public boolean isBooked() {
        return IsBooked;
    }
}
