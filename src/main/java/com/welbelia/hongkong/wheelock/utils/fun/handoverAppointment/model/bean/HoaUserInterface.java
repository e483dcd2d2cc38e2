package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.Module.bean.UserInterface;

import java.util.ArrayList;

/**
 * The logged-in owner as the handover appointment sees him: his flat, whether he may still book a
 * handover, and his parking spaces.
 */
public interface HoaUserInterface extends UserInterface {
    /**
     * Building, floor and unit together name the owner's flat.
     */
    String getBuilding();

    String getFloor();

    String getUnit();

    /**
     * 户型图 (floor plan) of the flat.
     */
    String getFloorPlan();

    /**
     * 1 when the handover is already completed and nothing is left to book.
     */
    int getCanHandoverHouseBook();

    ArrayList<HoaParkingPlaceBean> getParkingPlaceList();
}
