package com.welbelia.clubhousebookingmodule.billpayment.model;

import com.google.gson.Gson;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;

import rx.functions.Func1;

/**
 * The bill payment data source: each step is one request whose answer is a {@link ResultBean}.
 */
public class BillPaymentDataModel {

    /**
     * Every request goes to the club house module's background server option with its context, and
     * the answer string is parsed as a ResultBean.
     */
    private ModelSource<ResultBean> resultSource(HttpRequestable requestable) {
        ClubHouseMvpModule module = ClubHouseMvpModule.getInstance();
        return new ModelSource<>(module.getContext(), module.getBgServerOption(), requestable,
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String data) {
                        // Gson returns null for a null or empty answer, so subscribers can get a
                        // null ResultBean.
                        return new Gson().fromJson(data, ResultBean.class);
                    }
                });
    }

    /** Creates or changes the payment order for the argument's pay codes. */
    public ModelSource<ResultBean> modifyBuzObjResultObservable(BillPaymentServerInterface.EditBillPaymentArg arg) {
        return resultSource(new BillPaymentServerInterface.EditBillPayment(arg));
    }

    /** Uploads the payment made for an order. */
    public ModelSource<ResultBean> uploadBuzObjResultObservable(BillPaymentServerInterface.UploadBillPaymentArg arg) {
        return resultSource(new BillPaymentServerInterface.UploadBillPayment(arg));
    }
}
