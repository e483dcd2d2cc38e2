/*
 * Carries one handover appointment record and turns its coded numbers and date strings into string
 * resource ids and display text. Apart from page and row number, its fields have no setters here
 * and are filled from outside. It plays three roles: a PageBuzObj whose start tag is the server
 * time and whose id is the record id; a Serializable value; and a HoaOwnerInfoCacheObjInterface
 * view that maps owner, authorization, parking and shuttle fields onto that interface's names. The
 * date helpers parse the strings with Joda DateTime on every call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

import org.joda.time.DateTime;

public class HandoverAppointmentRecord implements PageBuzObj, Serializable, HoaOwnerInfoCacheObjInterface {

    /**
     * 1.手機 2.後台 3.電話
     */
    public static final long BOOK_TYPE_1_APP = 1;
    public static final long BOOK_TYPE_2_BACKEND = 2;
    public static final long BOOK_TYPE_3_TEL = 3;

    /**
     * 1.取消已預約 2.已預約 3.已交房
     */
    public static final long BOOK_STATUS_1_CANCEL = 1;
    public static final long BOOK_STATUS_2_BOOK_SUCC = 2;
    public static final long BOOK_STATUS_3_HO_COMPLETE = 3;

    /**
     * 1.APP 2.STAFF
     */
    public static final int CANCEL_TYPE_1_APP = 1;
    public static final int CANCEL_TYPE_2_STAFF = 2;

    /**
     * 1.未到場 2.交易中 3.已完成
     */
    public static final long HAND_OVER_STATUS_1_NOT_ARRIVE = 1;
    public static final long HAND_OVER_STATUS_2_ON_GOING = 2;
    public static final long HAND_OVER_STATUS_3_COMPLETE = 3;

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair";

    String ContactTel1;
    String ContactTel2;
    String BookTime;
    String StartTime;
    String ReceptionStaff;
    String HandoverStaff;
    String ContactEmail1;
    String ContactEmail2;
    String HandoverHouseId;
    String BookStaff;
    String CancelStaff;
    String Building;
    String Floor;
    String Unit;
    String ResidentCard;
    String HandoverHouseRecordId;
    String HandoverHouseDate;
    String NameOfOwner;
    /**
     * BookType, Status and HandoverStatus hold the codes defined by the constants above; the
     * ...StrResId methods map them to string resources.
     */
    long BookType;
    long Status;
    long HandoverStatus;

    String EndTime;
    String Remark;
    String EmpowerName;
    String EmpowerID;
    String EmpowerTel;
    String EmpowerEmail;
    String LicensePlate;
    String Address;
    String ArrivalTime;

    /**
     * Each flag is exposed together with its related fields through the interface getters below:
     * EmpowerOthers with the Empower fields, FreeParkingSpace with LicensePlate, FeederVehicle
     * with Address, ArrivalTime and Quantity.
     */
    boolean EmpowerOthers;
    boolean FreeParkingSpace;
    boolean FeederVehicle;

    long Quantity;

    String CancelTime;
    String DoneTime;
    // 取消類型
    int CancelType;

    String OwnerArrivalTime;


    /**
     * Not part of the record's data; set by whoever pages the list, through the PageBuzObj
     * setters, as is mRowNumber.
     */
    private int mPagination;

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    private int mRowNumber;

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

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

    public String getDoneTime() {
        return DoneTime;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public int getCancelType() {
        return CancelType;
    }

    public String getOwnerArrivalTime() {
        return OwnerArrivalTime;
    }

    public int getCancelTypeStrResId() {
        // Any value other than 1, including 0 when the field was never filled, maps to the
        // cancel_type_2_clerk string.
        if (CANCEL_TYPE_1_APP == CancelType) {
            return R.string.hoa_record_detail_cancel_type_1_app;
        }
        return R.string.hoa_record_detail_cancel_type_2_clerk;
    }

    public String getCancelStaff() {
        return CancelStaff;
    }

    public String getHandoverHouseRecordId() {
        return HandoverHouseRecordId;
    }

    public String getHandoverHouseId() {
        return HandoverHouseId;
    }

    public String getHandoverHouseDate() {
        return HandoverHouseDate;
    }

    public DateTime getHandoverHouseDateTime() {
        // new DateTime(String) parses ISO-8601 text in the default time zone; a null field gives
        // the current time, and unparsable text throws IllegalArgumentException. The start and end
        // helpers below behave the same.
        return new DateTime(HandoverHouseDate);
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

    public String getStartTime() {
        return StartTime;
    }

    public String getBookTime() {
        return BookTime;
    }

    public long getBookType() {
        return BookType;
    }

    // 1.手機 2.後台
    public int getBookTypeStrResId() {
        // Any code other than BOOK_TYPE_2_BACKEND and BOOK_TYPE_3_TEL, including an unset 0, falls
        // through to the app string.
        if (BOOK_TYPE_3_TEL == BookType) {
            return R.string.hoa_record_book_type_2_backend;
        }
        if (BOOK_TYPE_2_BACKEND == BookType) {
            return R.string.hoa_record_book_type_2_backend;
        }
        return R.string.hoa_record_book_type_1_app;
    }


    public String getContactTel2() {
        return ContactTel2;
    }

    public String getContactEmail2() {
        return ContactEmail2;
    }

    public String getRemark() {
        return Remark;
    }

    public long getStatus() {
        return Status;
    }

    // 1.取消已預約 2.已預約 3.已交房
    public int getBookStatusStrResId() {
        // Checks 3, then 2; any other Status, including an unset 0, falls through to the
        // book_status_1_cancel_book string.
        if (BOOK_STATUS_3_HO_COMPLETE == Status) {
            return R.string.hoa_record_book_status_3_ho_complete;
        }
        if (BOOK_STATUS_2_BOOK_SUCC == Status) {
            return R.string.hoa_record_book_status_2_book_succ;
        }
        return R.string.hoa_record_book_status_1_cancel_book;
    }


    public long getHandoverStatus() {
        return HandoverStatus;
    }

    // 1.未到場 2.交易中 3.已完成
    public int getHandoverStatusStrResId() {
        // Checks 1, then 2; any other value, including an unset 0, shows as completed.
        if (HAND_OVER_STATUS_1_NOT_ARRIVE == HandoverStatus) {
            return R.string.hoa_record_handover_status_1_not_arrive;
        }
        if (HAND_OVER_STATUS_2_ON_GOING == HandoverStatus) {
            return R.string.hoa_record_handover_status_2_on_going;
        }
        return R.string.hoa_record_handover_status_3_completed;
    }


    public boolean isEmpowerOthers() {
        return EmpowerOthers;
    }

    public String getEmpowerName() {
        return EmpowerName;
    }

    public String getEmpowerID() {
        return EmpowerID;
    }

    public String getEmpowerTel() {
        return EmpowerTel;
    }

    public String getEmpowerEmail() {
        return EmpowerEmail;
    }

    public boolean isFreeParkingSpace() {
        return FreeParkingSpace;
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public boolean isFeederVehicle() {
        return FeederVehicle;
    }

    public String getAddress() {
        return Address;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public long getQuantity() {
        return Quantity;
    }

    public String getBookStaff() {
        return BookStaff;
    }

    public String getReceptionStaff() {
        return ReceptionStaff;
    }

    public String getHandoverStaff() {
        return HandoverStaff;
    }

    public String getHoaDateTimeStr() {
        // Produces the date as yyyy/MM/dd, a space, then the start and end times in 24-hour HH:mm
        // joined by a hyphen, such as 09:30-11:00 after the date; three strings are parsed, so any
        // one failing to parse throws.
        DateTime startDateTime = getStartDateTime();
        return String.format("%1$s %2$s-%3$s",
                getHandoverHouseDateTime().toString("yyyy/MM/dd"),
                startDateTime.toString("HH:mm"),
                getEndDateTime().toString("HH:mm"));
    }

    public String getHoaDateStr() {
        return getHandoverHouseDateTime().toString("yyyy/MM/dd");
    }

    public String getHoaTimeStr() {
        // Only the time range, such as 14:00-15:30; the date parts of StartTime and EndTime are
        // dropped.
        return String.format("%1$s-%2$s",
                getStartDateTime().toString("HH:mm"),
                getEndDateTime().toString("HH:mm"));
    }


    /**
     * getStartTag returns this value, so the page start tag is the server time carried on the
     * record rather than any booking time.
     */
    private String CurrentServerTime;

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The record id doubles as the PageBuzObj id.
        return HandoverHouseRecordId;
    }

    /**
     * From here on each interface getter renames one record field; for example getAuthIdCard reads
     * EmpowerID and getShuttleBusPeopleCnt reads Quantity.
     */
    @Override
    public String getOwnerName() {
        return NameOfOwner;
    }

    @Override
    public String getTel1() {
        return ContactTel1;
    }

    @Override
    public String getTel2() {
        return ContactTel2;
    }

    @Override
    public String getEmail1() {
        return ContactEmail1;
    }

    @Override
    public String getEmail2() {
        return ContactEmail2;
    }

    @Override
    public boolean isAuthOther() {
        return EmpowerOthers;
    }

    @Override
    public String getAuthName() {
        return EmpowerName;
    }

    @Override
    public String getAuthIdCard() {
        return EmpowerID;
    }

    @Override
    public String getAuthTel() {
        return EmpowerTel;
    }

    @Override
    public String getAuthEmail() {
        return null;
    }

    @Override
    public boolean isNeedFreePark() {
        return FreeParkingSpace;
    }

    @Override
    public String getFreeParkCarNo() {
        return LicensePlate;
    }

    @Override
    public boolean isNeedShuttleBus() {
        return FeederVehicle;
    }

    @Override
    public String getShuttleBusAddress() {
        return Address;
    }

    @Override
    public String getShuttleBusArrivalTime() {
        return ArrivalTime;
    }

    @Override
    public long getShuttleBusPeopleCnt() {
        return Quantity;
    }

    @Override
    public String getComment() {
        return Remark;
    }


    private int GlassProtectionRS;

    @Override
    public int getRemovalOfGlassesWay() {
        return GlassProtectionRS;
    }
}
