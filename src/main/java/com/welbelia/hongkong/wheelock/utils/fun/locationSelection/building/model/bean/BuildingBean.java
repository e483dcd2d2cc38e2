/*
 * Holds one building as a pageable business object: its id, display name and floor list, plus the
 * pagination and row counters that the PageBuzObj contract reads and writes. The building id is
 * also what getIdStr returns, and the server time is what getStartTag returns, so list paging keys
 * off those two fields.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BuildingBean implements PageBuzObj,Serializable {
    /**
     * No method in this class assigns this field, so for beans made by either constructor here
     * getStartTag returns null.
     */
    private String CurrentServerTime;
    private String Building;
    private String BuildingName;
    private ArrayList<FloorBean> FloorInfo;

    private int mPagination;
    private int mRowNumber;

    public BuildingBean() {}

    public BuildingBean(String building, String buildingName,
                        ArrayList<FloorBean> floorInfo) {
        Building = building;
        BuildingName = buildingName;
        FloorInfo = floorInfo;
    }

    public String getBuilding() {
        return Building;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<FloorBean> getFloorInfo() {
        return FloorInfo;
    }

    public void setFloorInfo(ArrayList<FloorBean> floorInfo) {
        FloorInfo = floorInfo;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int position) {
        this.mPagination = position;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber= rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return Building;
    }

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Building";

    /**
     * Returns a bean with every reference field null and both counters zero, the same as the
     * no-argument constructor gives.
     */
    public static BuildingBean newAdditionInstance() {
        BuildingBean buildingBean = new BuildingBean();
        return buildingBean;
    }
}
