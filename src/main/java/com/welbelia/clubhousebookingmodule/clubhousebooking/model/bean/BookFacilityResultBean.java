/*
 * Carries the outcome of a facility booking request: order code, creation and charge times, total
 * fee, server time, a result type and message, pay codes and the quantity still bookable. Fees and
 * times are kept as raw strings, and the class offers getters only.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BookFacilityResultBean implements Serializable {

    private String CreateTime;
    private String OrdersCode;
    private String TotalFee;
    private String CurrentServerTime;
    private int ResultType;
    private String ChargeTime;
    private ArrayList<String> PayCode;
    private String ResultMessage;
    private long CanBookQuantity;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getOrdersCode() {
        return OrdersCode;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public int getResultType() {
        return ResultType;
    }

    public String getChargeTime() {
        return ChargeTime;
    }

    /**
     * Hands out the stored list itself, so a caller that changes it also changes this bean.
     */
    public ArrayList<String> getPayCode() {
        return PayCode;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
