/*
 * Holds one repair booking record (building, floor, unit, id, booking time, status, cancel time
 * and server time) as a paged, serializable business object. Only pagination and row number have
 * setters here. The other fields are only read through getters, and getStartTag hands out the
 * server time as the paging start tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 報修圍表
 *
 */
public class MalfunctionToDoBookBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MalfunctionToDoBook";

    private String Building;

    private String Floor;

    private String Unit;

    private int MalfunctionToDoBookId;

    private String BookTime;

    private int Status;

    private String CancelTime;

    private String CurrentServerTime;

    private int mPagination;

    private int mRowNumber;

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public int getMalfunctionToDoBookId() {
        return MalfunctionToDoBookId;
    }

    public String getBookTime() {
        return BookTime;
    }

    /**
     * Parses BookTime on every call with Joda's object constructor, so a string in a format it
     * does not accept throws.
     */
    public DateTime getBookDateTime() {
        return new DateTime(BookTime);
    }

    public int getStatus() {
        return Status;
    }

    public String getCancelTime() {
        return CancelTime;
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

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Returns a fresh bean whose strings are null and whose ints are zero.
     */
    public static MalfunctionToDoBookBean newAdditionInstance() {
        return new MalfunctionToDoBookBean();
    }

    @Override
    public String getIdStr() {
        // Always empty, so every instance reports the same id string.
        return "";
    }
}
