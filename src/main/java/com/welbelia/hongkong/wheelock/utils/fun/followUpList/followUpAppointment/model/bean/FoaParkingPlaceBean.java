/*
 * Read-only data for one car parking space: its id, floor, space number and floor-plan text. With
 * no constructor or setters, only same-package code or reflection fills the fields. Serializable
 * lets the object be passed in serialized form.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.io.Serializable;

public class FoaParkingPlaceBean implements Serializable {

    String CarParkingSpaceInfoId;
    String CarParkingFloor;
    String SpaceNo;
    String CarParkingSpaceFloorPlan;


    public String getCarParkingSpaceInfoId() {
        return CarParkingSpaceInfoId;
    }

    public String getCarParkingFloor() {
        return CarParkingFloor;
    }

    public String getSpaceNo() {
        return SpaceNo;
    }

    public String getCarParkingSpaceFloorPlan() {
        return CarParkingSpaceFloorPlan;
    }
}
