/*
 * Serves as the page-query object for one tab of the handover record list. The three constants are
 * the tabs, and PageBuzObj callers read the pagination, row number, start tag and id string from
 * it. The id string is the record status, and the start tag is CurrentServerTime, which this class
 * only reads.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

/**
 * One state tab of the handover record list; the state id is the record status the tab lists
 * (1 cancelled, 2 booked, 3 done).
 */
public class HoaStateBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_HoaStateBean";

    /**
     * mId and StateId differ: STATE_book_cancel has id 3, but getIdStr gives "1".
     */
    public static final HoaStateBean STATE_book_succ = new HoaStateBean(1, 2, R.string.hoa_record_book_status_2_book_succ);

    public static final HoaStateBean STATE_ho_succ = new HoaStateBean(2, 3, R.string.hoa_record_book_status_3_ho_complete);

    public static final HoaStateBean STATE_book_cancel = new HoaStateBean(3, 1, R.string.hoa_record_book_status_1_cancel_book);

    private final int mId;
    private int StateId;
    private int StateNameResId;
    private String CurrentServerTime;
    /**
     * Paging state lives on the object, and the tabs are shared static instances, so setPagination
     * or setRowNumber on a constant changes it for every holder of that constant.
     */
    private int mPagination;
    private int mRowNumber;

    public HoaStateBean(int id, int stateId, int stateNameResId) {
        mId = id;
        StateId = stateId;
        StateNameResId = stateNameResId;
    }

    public int getId() {
        return mId;
    }

    /**
     * The record status listed under this state.
     */
    public int getStateId() {
        return StateId;
    }

    public int getStateNameResId() {
        return StateNameResId;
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
        // The start tag is the stored server time string, which stays null unless
        // CurrentServerTime has been filled.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return String.valueOf(StateId);
    }

    /**
     * Returns a shared constant, not a new object.
     */
    public static HoaStateBean newAdditionInstance() {
        return STATE_book_succ;
    }
}
