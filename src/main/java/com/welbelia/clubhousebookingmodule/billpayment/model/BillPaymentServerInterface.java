/*
 * Builds the request arguments for the two bill payment calls from two argument holders.
 * EditBillPayment sends the list of pay codes as a single JSON array string. UploadBillPayment
 * sends the order code, payment type and payment token. Both pass their own arguments through
 * withUserArgs, which appends the user id, user token, client type and language id. getMethodName
 * names the server method each request calls.
 */
package com.welbelia.clubhousebookingmodule.billpayment.model;

import com.google.gson.Gson;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.ArrayList;

/**
 * Request descriptors of the bill payment methods: creating (or changing) the payment order for
 * a list of pay codes, then uploading the payment made for that order.
 */
public class BillPaymentServerInterface {

    /**
     * Copies the call's own arguments first and then appends four common ones, so the result holds
     * own.length + 4 entries. The upload's 3 own arguments become 7. A null user sends null as
     * both userId and UserToken rather than failing.
     */
    private static RequestArg[] withUserArgs(UserInterface user, RequestArg... own) {
        RequestArg[] args = new RequestArg[own.length + 4];
        System.arraycopy(own, 0, args, 0, own.length);
        args[own.length] = new RequestArg("userId", user == null ? null : user.getUserId());
        args[own.length + 1] = new RequestArg("UserToken", user == null ? null : user.getUserToken());
        args[own.length + 2] = new RequestArg("ClientType", ClubHouseMvpModule.ClientType);
        args[own.length + 3] = new RequestArg("Language", ClubHouseMvpModule.getLanguageId());
        return args;
    }

    /** The order to create or change: the pay codes it covers, for a user. */
    public static class EditBillPaymentArg {
        /**
         * May be null; EditBillPayment then sends an empty JSON array.
         */
        private ArrayList<String> mPayCodes;
        /**
         * Not set by the constructor; unless setUser is called, the request carries null user id
         * and token.
         */
        private UserInterface mUser;

        public EditBillPaymentArg(ArrayList<String> payCodes) {
            mPayCodes = payCodes;
        }

        public ArrayList<String> getPayCodes() {
            return mPayCodes;
        }

        public void setPayCodes(ArrayList<String> payCodes) {
            mPayCodes = payCodes;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * The payment to upload for an order: the order code, and what the payment service answered
     * (the payment type and its token).
     */
    public static class UploadBillPaymentArg {
        /**
         * Only the order code comes through the constructor; type, token and user stay null until
         * their setters are called.
         */
        private String mOrdersCode;
        private String mPaymentType;
        private String mPaymentToken;
        private UserInterface mUser;

        public UploadBillPaymentArg(String ordersCode) {
            mOrdersCode = ordersCode;
        }

        public String getOrdersCode() {
            return mOrdersCode;
        }

        public void setOrdersCode(String ordersCode) {
            mOrdersCode = ordersCode;
        }

        public String getPaymentType() {
            return mPaymentType;
        }

        public void setPaymentType(String paymentType) {
            mPaymentType = paymentType;
        }

        public String getPaymentToken() {
            return mPaymentToken;
        }

        public void setPaymentToken(String paymentToken) {
            mPaymentToken = paymentToken;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * The request for creating or changing the order; its arguments are computed from the holder
     * each time they are asked for, so later setter calls on the holder still count.
     */
    public static class EditBillPayment implements HttpRequestable {
        private final EditBillPaymentArg mArg;

        public EditBillPayment(EditBillPaymentArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A null list is sent as "[]"; a list of codes A and B is sent as ["A","B"] in one
            // PayCode value.
            ArrayList<String> payCodes = mArg.getPayCodes() == null ? new ArrayList<String>() : mArg.getPayCodes();
            return withUserArgs(mArg.getUser(), new RequestArg("PayCode", new Gson().toJson(payCodes)));
        }

        @Override
        public String getMethodName() {
            return "EditBillPayment";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class UploadBillPayment implements HttpRequestable {
        private final UploadBillPaymentArg mArg;

        public UploadBillPayment(UploadBillPaymentArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The arguments go out in this order: OrdersCode, PaymentType, PaymentToken, then the
            // four common ones; null fields are passed as they are.
            return withUserArgs(mArg.getUser(),
                    new RequestArg("OrdersCode", mArg.getOrdersCode()),
                    new RequestArg("PaymentType", mArg.getPaymentType()),
                    new RequestArg("PaymentToken", mArg.getPaymentToken()));
        }

        @Override
        public String getMethodName() {
            return "UploadBillPayment";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
