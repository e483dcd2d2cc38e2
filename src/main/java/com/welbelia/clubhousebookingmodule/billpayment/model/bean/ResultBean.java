package com.welbelia.clubhousebookingmodule.billpayment.model.bean;

import java.io.Serializable;

/**
 * The server's answer to a bill payment step; fields are capitalised to match the keys they are
 * filled from. A ResultType of 1 is a success; OrdersCode names the order the payment is for.
 */
public class ResultBean implements Serializable {
    /**
     * Filled by key name, so renaming a field loses its value; there are no setters.
     */
    private int ResultType;
    private String ResultMessage;
    private String OrdersCode;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public String getOrdersCode() {
        return OrdersCode;
    }
}
