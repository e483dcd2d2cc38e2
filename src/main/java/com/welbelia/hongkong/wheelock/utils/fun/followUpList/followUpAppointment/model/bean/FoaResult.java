package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.util.ArrayList;

/**
 * The server's answer to the appointment day and slot lists; only one of the lists is filled per
 * request.
 */
public class FoaResult {

    /**
     * The field names are the server keys. The list that was not sent stays null.
     */
    ArrayList<FoaDate> MalfunctionBookDateList;
    ArrayList<FoaSlotBean> MalfunctionBookList;

    public FoaResult() {
    }

    /**
     * Takes the slot list of a raw slot answer; an empty list replaces a missing one.
     */
    public FoaResult(FoaResult1 foaResult1) {
        // A null raw answer and a raw answer without a list both give an empty list. After this
        // constructor the slot list is never null, but the date list stays null.
        ArrayList<FoaSlotBean> slots = foaResult1 == null ? null : foaResult1.getMalfunctionBookList();
        // The raw list is kept as the same object, not copied. The raw answer's CurrentServerTime
        // is not carried over.
        MalfunctionBookList = slots == null ? new ArrayList<FoaSlotBean>() : slots;
    }

    public ArrayList<FoaDate> getMalfunctionBookDateList() {
        return MalfunctionBookDateList;
    }

    public ArrayList<FoaSlotBean> getMalfunctionBookList() {
        return MalfunctionBookList;
    }

    /**
     * Picks the argument for the record state 1 committed, 2 booked, 3 repair done, 4 call the
     * office, 5 evaluated; any other state gives the committed one.
     */
    public static <T> T getObj8FoaState(int state, T committedObj, T reservationSuccObj, T handoverSuccObj,
                                        T callObj, T evaluationSuccObj) {
        // Unknown states fall through to the committed object; for example 0 or 6 gives
        // committedObj.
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
