package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.util.ArrayList;

/**
 * The slot list answer exactly as the server sends it; FoaResult is built from it.
 */
public class FoaResult1 {

    ArrayList<FoaSlotBean> MalfunctionBookList;
    /**
     * The server time stays an unparsed string. FoaResult drops it, so read it from this object.
     */
    String CurrentServerTime;

    public ArrayList<FoaSlotBean> getMalfunctionBookList() {
        return MalfunctionBookList;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
}
