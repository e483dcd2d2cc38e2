/*
 * Models the booking attached to a defect as DefectBean's MalfunctionBook. It stores the unit
 * location, owner contacts and booking date and times as strings, with helpers that parse them
 * into Joda DateTime values and format date and time text. Numeric type and status codes map to
 * string resource ids. As a PageBuzObj it reports MalfunctionBookId as its id and
 * CurrentServerTime as the start tag, and keeps the row number and pagination locally.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

import org.joda.time.DateTime;

public class FoaRecord implements PageBuzObj, Serializable {
    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public String getResidentCard() {
        return ResidentCard;
    }

    public String getMalfunctionBookId() {
        return MalfunctionBookId;
    }

    /**
     * Package-private fields with no setters in this class; the getters return them exactly as
     * stored.
     */
    String Building;
    String Floor;
    String Unit;
    String ResidentCard;
    String MalfunctionBookId;

    public String getMalfunctionBookDateId() {
        return MalfunctionBookDateId;
    }

    String MalfunctionBookDateId;

    String BookDate;

    public String getBookDate() {
        return BookDate;
    }
    /**
     * Parses BookDate; the formatting helpers use only its yyyy-MM-dd part.
     */
    public DateTime getHandoverHouseDateTime(){
        return new DateTime(BookDate);
    }
    public DateTime getStartDateTime() {
        return new DateTime(StartTime);
    }

    public String getEndTime() {
        return EndTime;
    }
    public DateTime getEndDateTime() {
        return new DateTime(EndTime);
    }

    public String getNameOfOwner() {
        return NameOfOwner;
    }

    public String getContactTel1() {
        return ContactTel1;
    }

    public String getContactEmail1() {
        return ContactEmail1;
    }

    String NameOfOwner;
    String ContactTel1;
    String ContactEmail1;

    public String getStartTime() {
        return StartTime;
    }

    String StartTime;
    String EndTime;
    String MalfunctionId;
    String BookTime;

    public  DateTime getBookTime() {return new DateTime(BookTime);}

    public long getBookType() {
        return BookType;
    }

    long BookType;
    public final static long BOOK_TYPE_1_APP = 1;
    public final static long BOOK_TYPE_2_BACKEND = 2;
    public final static long BOOK_TYPE_3_TEL = 3;
    /**
     * Types 2 and 3 both map to the backend label. Any other value, including 1 and the default 0,
     * gets the app label.
     */
    public int getBookTypeStrResId() {
        final int resId;

        if(BOOK_TYPE_3_TEL == BookType)
        {
            resId = R.string.hoa_record_book_type_2_backend;
        }
        else if(BOOK_TYPE_2_BACKEND == BookType)
        {
            resId = R.string.hoa_record_book_type_2_backend;

        }
        else
        {
            resId = R.string.hoa_record_book_type_1_app;
        }

        return resId;
    }

    public String getContactTel2() {
        return ContactTel2;
    }

    public String getContactEmail2() {
        return ContactEmail2;
    }

    String ContactTel2;
    String ContactEmail2;
    public long getStatus() {
        return Status;
    }

    long Status;
    public final static long BOOK_STATUS_1_CANCEL = 1;
    public final static long BOOK_STATUS_2_BOOK_SUCC = 2;
    public final static long BOOK_STATUS_3_HO_COMPLETE = 3;
    /**
     * Status 3 maps to the handover-complete label and 2 to the booking-success label. Any other
     * value, including 1 and the default 0, maps to the cancel label.
     */
    public int getBookStatusStrResId() {
        final int resId;

        if(BOOK_STATUS_3_HO_COMPLETE == Status)
        {
            resId = R.string.hoa_record_book_status_3_ho_complete;
        }
        else if(BOOK_STATUS_2_BOOK_SUCC == Status)
        {
            resId = R.string.hoa_record_book_status_2_book_succ;

        }
        else
        {
            resId = R.string.hoa_record_book_status_1_cancel_book;
        }
        return resId;
    }

    /**
     * Joins the date of BookDate with the hours and minutes of StartTime and EndTime. For example,
     * a start of 09:00 and an end of 10:30 yield "<yyyy-MM-dd> 09:00-10:30". Each part parses its
     * own string, so any invalid one throws IllegalArgumentException.
     */
    public String getFoaDateTimeStr() {
        final DateTime sd = getStartDateTime();
        return String.format("%1$s %2$s-%3$s",
                getHandoverHouseDateTime()
                        .toString("yyyy-MM-dd"),
                sd.toString("HH:mm"),
                getEndDateTime().toString("HH:mm")
        );
    }
    public String getFoaDateStr(){
        DateTime d = getHandoverHouseDateTime();
        return d.toString("yyyy-MM-dd");
    }

    /**
     * The same time range as getFoaDateTimeStr, without the date.
     */
    public String getFoaTimeStr(){
        DateTime sd = getStartDateTime(),
                ed = getEndDateTime();
        return String.format("%1$s-%2$s",
                sd.toString("HH:mm"),
                ed.toString("HH:mm")
        );
    }

    private String CurrentServerTime;

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return MalfunctionBookId;
    }
    /**
     * Holds the same marker value as DefectBean.ID_LOCAL_ADDITION.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair";

    private int mPagination;

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    private int mRowNumber;

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }
}
