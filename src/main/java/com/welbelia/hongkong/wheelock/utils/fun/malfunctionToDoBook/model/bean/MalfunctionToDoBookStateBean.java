/*
 * Describes a booking state, booked or cancelled, as a paged, serializable business object with a
 * local id, a state id and a string resource for its label. Two shared constants cover the two
 * states, and newAdditionInstance hands back one of them. getObj8StateId picks between two
 * caller-given values by a numeric state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

/**
 * 預約狀態 ex:預約成功/取消預約
 *
 */
public class MalfunctionToDoBookStateBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RepairState";

    /**
     * Local id 1 but state id 2; the cancel constant below has the two numbers the other way
     * round, so getId and getMalfunctionToDoBookStateId differ for both.
     */
    public static final MalfunctionToDoBookStateBean BOOK_SUCCESSFULLY = new MalfunctionToDoBookStateBean(1, 2, R.string.malfunction_state_list_fragment_successfully);

    public static final MalfunctionToDoBookStateBean CANCEL_THE_RESERVATION = new MalfunctionToDoBookStateBean(2, 1, R.string.malfunction_state_list_fragment_cancel);

    private final int mId;

    private int MalfunctionToDoBookStateId;

    private int StateNameResId;


    private String CurrentServerTime;

    private int mPagination;

    private int mRowNumber;

    public MalfunctionToDoBookStateBean(int id, int malfunctionToDoBookStateId, int stateNameResId) {
        mId = id;
        StateNameResId = stateNameResId;
        MalfunctionToDoBookStateId = malfunctionToDoBookStateId;
    }

    public int getMalfunctionToDoBookStateId() {
        return MalfunctionToDoBookStateId;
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
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Uses the state id, not mId, so BOOK_SUCCESSFULLY yields "2".
        return String.valueOf(this.MalfunctionToDoBookStateId);
    }

    public static MalfunctionToDoBookStateBean newAdditionInstance() {
        // Returns the shared constant, not a new bean, so pagination or row number set on the
        // result change BOOK_SUCCESSFULLY itself.
        return BOOK_SUCCESSFULLY;
    }

    public int getId() {
        return mId;
    }

    public static <T> T getObj8StateId(int StateId, T bookSuccessfullyT, T cancelTheReservationT) {
        // Default falls through to case 1, so any value other than 2, such as 0 or 7, returns
        // bookSuccessfullyT.
        switch (StateId) {
            default:
            case 1:
                return bookSuccessfullyT;
            case 2:
                return cancelTheReservationT;
        }
    }
}
