package com.welbelia.clubhousebookingmodule.billpayment.model;

/**
 * Process-wide shared instance of the bill payment data model.
 */
public class BillPaymentDataManager {
    /**
     * This one model is shared by the whole process; the model keeps no state of its own.
     */
    public static BillPaymentDataModel sBillPaymentDataModel = new BillPaymentDataModel();
}
