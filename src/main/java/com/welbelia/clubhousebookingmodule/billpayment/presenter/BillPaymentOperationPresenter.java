/*
 * Drives the bill payment flow as one RxJava chain: the view supplies the logged-in user, a bill
 * order is created on the server, the view lets the user choose a payment method, and the payment
 * is then uploaded. The two request arguments are held in fields and exposed through getters, so
 * callers can fill them in before calling CreatePaymentOrder. The chain ends by telling the view
 * whether the upload succeeded or failed. The errors it handles are common model errors, authority
 * error codes, server error messages and generic failures. Detaching the view cancels the running
 * chain.
 */
package com.welbelia.clubhousebookingmodule.billpayment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentDataManager;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BillPaymentOperationPresenter extends BasePresenter<BillPaymentOperationsView> {

    /**
     * Holds only the chain started by the most recent editBillPayment call; detachView
     * unsubscribes this one.
     */
    private Subscription mSubscription;
    /**
     * Built with a null argument; the user is set inside the chain, and any other fields must be
     * filled in by the caller through getOrdersCodeArg before CreatePaymentOrder.
     */
    private BillPaymentServerInterface.EditBillPaymentArg mOrdersCodeArg = new BillPaymentServerInterface.EditBillPaymentArg(null);

    /**
     * Shared across all steps of the chain: it receives the user, then the orders code returned by
     * the create step, and is the object actually sent by the upload step.
     */
    private BillPaymentServerInterface.UploadBillPaymentArg PaymentTokenArg = new BillPaymentServerInterface.UploadBillPaymentArg(null);

    public BillPaymentServerInterface.UploadBillPaymentArg getPaymentTokenArg() {
        return PaymentTokenArg;
    }


    public BillPaymentServerInterface.EditBillPaymentArg getOrdersCodeArg() {
        return mOrdersCodeArg;
    }

    /**
     * Public entry point that always runs the flow with the shared mOrdersCodeArg.
     */
    public void CreatePaymentOrder() {
        editBillPayment(mOrdersCodeArg);
    }

    /**
     * 创建账单订单，选择支付方式后提交支付
     */
    private void editBillPayment(
            final BillPaymentServerInterface.EditBillPaymentArg editBillPaymentArg) {
        // With no view attached nothing starts, not even the loading dialog.
        if (!isViewAttached()) {
            return;
        }
        //显示弹窗
        showLoadingDialog();
        // Every step of the chain is triggered by what the view emits, so nothing reaches the
        // server until the login UI emits a user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(
                            UserInterface userInterface) {
                        // The same user is written into both arguments, so the create request and
                        // the later upload request carry the same identity.
                        editBillPaymentArg.setUser(userInterface);
                        PaymentTokenArg.setUser(userInterface);
                        return BillPaymentDataManager.sBillPaymentDataModel
                                .modifyBuzObjResultObservable(editBillPaymentArg)
                                .Observable();
                    }
                })

                .flatMap(new Func1<ResultBean, Observable<BillPaymentServerInterface.UploadBillPaymentArg>>() {
                    @Override
                    public Observable<BillPaymentServerInterface.UploadBillPaymentArg> call(ResultBean bean) {
                        // The dialog is closed before the payment method UI opens, so the user can
                        // interact with that screen.
                        dismissLoadingDialog();

                        // The orders code from the create response links the upload request to the
                        // order that was just created.
                        PaymentTokenArg.setOrdersCode(bean.getOrdersCode());

                        // The view returns an observable; the chain waits until it emits the
                        // chosen payment arguments.
                        return getView().showChoosePaymentMethodUI(PaymentTokenArg, bean);
                    }
                })


                .flatMap(new Func1<BillPaymentServerInterface.UploadBillPaymentArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg) {

                        // The value emitted by the view is not used here; the shared
                        // PaymentTokenArg field is sent, so the view must have updated that same
                        // object.
                        return BillPaymentDataManager.sBillPaymentDataModel
                                .uploadBuzObjResultObservable(PaymentTokenArg)
                                .Observable();
                    }
                })

                .subscribe(new Action1<ResultBean>() {
                               @Override
                               public void call(
                                       ResultBean result) {
                                   dismissLoadingDialog();

                                   // The dialog is closed first, so it does not stay open even
                                   // when the view has gone.
                                   if (!isViewAttached()) {
                                       return;
                                   }

                                   String resultMessage = result.getResultMessage();

                                   // A result type of 1 counts as success; any other value takes
                                   // the failure path.
                                   if (result.getResultType() == 1) {
                                       //修改***成功
                                       getView().showEditBillPaymentSuccUi(editBillPaymentArg,PaymentTokenArg, result);
                                   } else {
                                       //显示失败
                                       if (SysRes.isNotNAstring(resultMessage)) {
                                           // The server's message is shown when
                                           // SysRes.isNotNAstring accepts it; otherwise a generic
                                           // submission-failed text is used.
                                           getView().showInfo(resultMessage);
                                       } else {
                                           showInfo(R.string.utils_text_Submission_Failed);
                                       }

                                       // The failure UI receives both arguments, so the view can
                                       // show or retry with what was submitted.
                                       getView().showEditBillPaymentFailUi(editBillPaymentArg, PaymentTokenArg);
                                   }


                                   dismissLoadingDialog();

                               }

                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(
                                    final Throwable e) {
                                // Each error path closes the dialog before returning, since the
                                // create step may still have it open.
                                dismissLoadingDialog();

                                if (!isViewAttached()) {
                                    return;
                                }

                                // Errors that the shared utility handles end here, with no further
                                // message.
                                if (ModelSourceExceptionUtils
                                        .dealCommonException(e, getView())) {
                                    dismissLoadingDialog();
                                    return;
                                }

                                // A NoSuchElementException ends the flow quietly, with no message
                                // to the user.
                                if (e instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                    return;
                                }

                                dismissLoadingDialog();
                                if (e instanceof ErrorCodeException) {
                                    RequestStatus requestStatus =
                                            ((ErrorCodeException) e)
                                                    .getRequestStatus();
                                    // The view must implement UserBadAuthorityView, or this cast
                                    // fails; authority error codes handled here stop further
                                    // messages.
                                    if (CommonBadAuthorityErrorCodeViewUtils
                                            .dealErrorCodeNeedView(
                                                    (UserBadAuthorityView) getView(),
                                                    requestStatus)) {
                                        return;
                                    }

                                    requestStatus
                                            .getStateCode();
                                    // For other error codes, the message text sent by the server
                                    // is shown as is.
                                    String stateMsg = requestStatus
                                            .getStateMsg();
                                    //请求服务器返回的错误消息
                                    showInfo(stateMsg);
                                } else {
                                    // Any other exception gets a generic data-failure toast, and
                                    // its stack trace is printed.
                                    showInfo(R.string
                                            .util_toast_failed_get_data);
                                    //获取数据失败时执行
                                    e.printStackTrace();
                                }

                            }
                        });
    }

    /**
     * detach view
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing cancels any pending request or view callback, so no step runs against a
        // detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
