package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * A page that pays a bill: it lets the user log in, choose how to pay (handing the order to the
 * payment service), and shows the outcome.
 */
public interface BillPaymentOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Lets the user choose a payment method for the order and pay; emits the argument filled with
     * the payment type and token, or nothing when the user leaves without paying.
     */
    Observable<BillPaymentServerInterface.UploadBillPaymentArg> showChoosePaymentMethodUI(
            BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg, ResultBean resultBean);

    /**
     * Shown when the edit request succeeds. resultBean is the server's answer, whose OrdersCode
     * names the order being paid.
     */
    void showEditBillPaymentSuccUi(BillPaymentServerInterface.EditBillPaymentArg editBillPaymentArg,
                                   BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg,
                                   ResultBean resultBean);

    /**
     * Shown when the edit request fails. No server answer is passed, so the page has only the two
     * arguments to retry or report with.
     */
    void showEditBillPaymentFailUi(BillPaymentServerInterface.EditBillPaymentArg editBillPaymentArg,
                                   BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg);
}
