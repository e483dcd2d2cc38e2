/*
 * Holds one floor's id, name and units, filled by Gson from the server's JSON by matching keys to
 * field names, plus the paging position the multi-page list sets; the server time and the floor id
 * act as the page start tag and the object id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One floor of a building with its units, as the building tree of the estate lists it.
 */
public class FloorBean implements PageBuzObj, Serializable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Floor";

    /**
     * These names match the server's JSON keys exactly; renaming one stops Gson from filling it.
     */
    private String CurrentServerTime;
    private String Floor;
    private String FloorName;
    private ArrayList<UnitBean> UnitInfo;

    /**
     * Not sent by the server; set through setPagination and setRowNumber, and Gson serializes them
     * like the other fields.
     */
    private int mPagination;
    private int mRowNumber;

    public FloorBean() {
    }

    /**
     * A null unit list is kept as an empty one.
     */
    public FloorBean(String floor, String floorName, List<UnitBean> unitInfo) {
        Floor = floor;
        FloorName = floorName;
        // The list is copied, so later changes to the caller's list do not reach this bean.
        UnitInfo = unitInfo == null ? new ArrayList<UnitBean>() : new ArrayList<>(unitInfo);
    }

    public String getFloor() {
        return Floor;
    }

    public String getFloorName() {
        return FloorName;
    }

    /**
     * Returns the held list itself, which is null for a default-constructed bean or for JSON
     * without UnitInfo.
     */
    public ArrayList<UnitBean> getUnitInfo() {
        return UnitInfo;
    }

    public void setUnitInfo(ArrayList<UnitBean> unitInfo) {
        UnitInfo = unitInfo;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * The server time serves as the start tag that the multi-page list pages from.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return Floor;
    }
}
