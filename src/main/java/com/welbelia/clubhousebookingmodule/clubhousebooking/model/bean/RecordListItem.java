/*
 * Represents one booking record in a list: the booked facility and time range, validity, order
 * codes, remarks, charge amount and time, paid and invoice flags, cancel and booking times,
 * status, charge method and pay code. Most fields are read-only, but the group id,
 * cancel-in-progress flag, result message and latest pay type have setters, so callers can change
 * them on an existing item. isOfflinePay and isOnlinePay derive the payment kind from the
 * ChargeMethod string.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class RecordListItem implements Serializable {

    private long BookId;
    private long FacilityId;
    private long BookType;
    private String UseDate;
    private String UseStartTime;

    private String UseEndTime;

    //是否有效
    private boolean Valid;

    //Facility Name
    private String FacilityName;

    /**
     * Holds a list of order codes, while PayCode below is a single string.
     */
    private ArrayList<String> OrdersCode;

    private String Remarks;

    /**
     * No access modifier, so other classes in this package can read or change it directly without
     * the getter and setter.
     */
    String GroupId;

    public boolean isCanceling() {
        return Canceling;
    }

    public void setCanceling(boolean canceling) {
        Canceling = canceling;
    }

    /**
     * Set through setCanceling; no other method here reads or changes it.
     */
    private boolean Canceling;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getOrdersCode() {
        return OrdersCode;
    }

    public int getLatestPayType() {
        return LatestPayType;
    }

    public void setLatestPayType(int latestPayType) {
        LatestPayType = latestPayType;
    }

    private int LatestPayType;

    private String ResultMessage;

    /**
     * BigDecimal keeps the amount as an exact decimal, with no floating-point rounding.
     */
    private BigDecimal ChargeAmount;
    private String ChargeTime;
    private boolean IsPaid;
    private boolean InvoiceValid;
    private String AbolishTime;
    private String BookTime;
    private String CurrentTime;
    private int Status;
    private String ChargeMethod;
    private String PayCode;

    public long getBookId() {
        return BookId;
    }

    public long getFacilityId() {
        return FacilityId;
    }

    public long getBookType() {
        return BookType;
    }

    public String getUseStartTime() {
        return UseStartTime;
    }

    public String getUseEndTime() {
        return UseEndTime;
    }

    public boolean isValid() {
        return Valid;
    }

    public String getUseDate() {
        return UseDate;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public BigDecimal getChargeAmount() {
        return ChargeAmount;
    }

    public String getChargeTime() {
        return ChargeTime;
    }

    public boolean isPaid() {
        return IsPaid;
    }

    public boolean isInvoiceValid() {
        return InvoiceValid;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getAbolishTime() {
        return AbolishTime;
    }

    public String getBookTime() {
        return BookTime;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public int getStatus() {
        return Status;
    }

    public String getChargeMethod() {
        return ChargeMethod;
    }

    public String getPayCode() {
        return PayCode;
    }

    /**
     * Calling equals on the literal keeps a null ChargeMethod from throwing, so null simply gives
     * false; the match is exact and case-sensitive, so "offlinepay" also gives false.
     */
    public boolean isOfflinePay() {
        return "OfflinePay".equals(ChargeMethod);
    }

    /**
     * At most one of the two checks can be true; both are false when ChargeMethod is null or any
     * other string.
     */
    public boolean isOnlinePay() {
        return "OnlinePay".equals(ChargeMethod);
    }
}
