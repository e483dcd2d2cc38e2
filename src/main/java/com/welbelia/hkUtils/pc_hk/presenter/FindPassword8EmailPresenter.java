/*
 * Runs the e-mail password recovery page. findLostPassword8EmailV3 checks the account, shows a
 * loading dialog and sends one FindLostPasswordByEmail request. readEmail then pulls the address
 * from the answer, which decides between the "not provided" view action and a success tip that
 * closes the page. Failures are sorted by server code first, then by server message, then by the
 * shared common-error handler. The request is kept in mSubscription so that detachView can cancel
 * it.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.text.TextUtils;

import com.welbelia.hkUtils.pc_hk.model.PcHkDataManager;
import com.welbelia.hkUtils.pc_hk.model.PcHkServerInterface;
import com.welbelia.hkUtils.pc_hk.view.FindPassword8EmailView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks the server to send an account's password to the account's e-mail. The server answers with
 * the address it sent to; an account with no address gets the "not provided" tip instead.
 */
public class FindPassword8EmailPresenter extends BasePresenter<FindPassword8EmailView> {

    /**
     * Holds the most recent request only, so that detachView can cancel it.
     */
    private Subscription mSubscription;

    public void findLostPassword8EmailV3(final String account) {
        // With no view there is no dialog or tip to show, so the call does nothing.
        if (!isViewAttached()) {
            return;
        }
        // A null or empty account gets the hint tip, and no request is sent.
        if (TextUtils.isEmpty(account)) {
            showInfo(R.string.login_user_hint_text);
            return;
        }
        showLoadingDialog();
        mSubscription = PcHkDataManager.request(getContext(),
                new PcHkServerInterface.FindLostPasswordByEmail(PcHkDataManager.newBaseArgs(), account))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // On both paths the dialog is dismissed before the attach check.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // readEmail gives null when there is no Email, and TextUtils.isEmpty
                        // treats null and "" alike. So {"Email":""} and {"Email":null} both lead
                        // to the "not provided" action.
                        String email = readEmail(result);
                        if (TextUtils.isEmpty(email)) {
                            getView().showNotProvideEmailUiAction();
                        } else {
                            showInfo(R.string.login_tips_password_sent_to_email);
                            getView().closePage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            // The code is compared with LoginPresenter's 40002, so this page and
                            // the login page give the same "ID does not exist" answer.
                            if (requestStatus.getStateCode() == LoginPresenter.ERROR_CODE_ACCOUNT_NOT_EXIST) {
                                showInfo(R.string.login_The_ID_does_not_exist_try_again);
                            } else if (!TextUtils.isEmpty(requestStatus.getStateMsg())) {
                                showInfo(requestStatus.getStateMsg());
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                            }
                        } else if (!ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            showInfo(R.string.util_toast_failed_get_data);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Tells the user that the account has no e-mail and that the property office can help.
     */
    public void tipOnlyAfterNotProvideEmail() {
        showInfo(R.string.login_tips_not_provide_email);
    }

    static String readEmail(String result) {
        JsonElement element = new JsonParser().parse(result);
        if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
            element = element.getAsJsonArray().get(0);
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("Email") && !object.get("Email").isJsonNull()) {
                return object.get("Email").getAsString();
            }
        }
        return null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels only a request that is still running. Answers that arrive after detaching are
        // dropped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
