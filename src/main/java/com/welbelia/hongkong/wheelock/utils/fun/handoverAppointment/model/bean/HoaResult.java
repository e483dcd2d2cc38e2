package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.util.ArrayList;

/**
 * The server's answer to the handover day and slot lists; only one of the lists is filled per
 * request.
 */
public class HoaResult {

    /**
     * The field names match the server keys. The list a request does not fill stays null, not
     * empty.
     */
    ArrayList<HoaDate> HandoverHouseDateList;
    ArrayList<HoaSlotBean> HandoverHouseList;

    public ArrayList<HoaDate> getHandoverHouseDateList() {
        return HandoverHouseDateList;
    }

    public ArrayList<HoaSlotBean> getHandoverHouseList() {
        return HandoverHouseList;
    }

    /**
     * Picks the argument for the record state 1 committed, 2 booked, 3 handed over, 4 call the
     * office, 5 evaluated; any other state gives the committed one.
     */
    public static <T> T getObj8HoaState(int state, T committedObj, T reservationSuccObj, T handoverSuccObj,
                                        T callObj, T evaluationSuccObj) {
        // For example, getObj8HoaState(0, a, b, c, d, e) returns a, and state 4 returns d.
        switch (state) {
            case 2:
                return reservationSuccObj;
            case 3:
                return handoverSuccObj;
            case 4:
                return callObj;
            case 5:
                return evaluationSuccObj;
            case 1:
            default:
                return committedObj;
        }
    }
}
