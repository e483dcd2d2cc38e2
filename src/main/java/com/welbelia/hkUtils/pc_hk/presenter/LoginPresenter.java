/*
 * Runs the login page. init and the two click handlers keep the two "remember" flags consistent
 * and mirror them into the view's checkboxes. doGetUserInfo checks the input and then chains
 * GetUserLoginInfo into UserLogin with flatMap, so the login call starts only once the salt has
 * arrived. On success the flags decide what the view saves, and then loginSuccess gets the
 * server's user json. mSubscription covers the whole chain, so a new login or detachView cancels
 * whichever step is in flight.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.hkUtils.pc_hk.inter.LoginView;
import com.welbelia.hkUtils.pc_hk.model.PcHkDataManager;
import com.welbelia.hkUtils.pc_hk.model.PcHkServerInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Login in two steps: the server first gives the account's salt, then the MD5 of
 * "salt:account:password" is sent as the login proof. The account and password are kept on the
 * device only when their "remember" boxes are checked.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * These are compared with getStateCode() in dealLoginError. FindPassword8EmailPresenter also
     * reads 40002.
     */
    public static final int ERROR_CODE_ACCOUNT_EXPIRED = 1006;
    public static final int ERROR_CODE_WRONG_PASSWORD = 40001;
    public static final int ERROR_CODE_ACCOUNT_NOT_EXIST = 40002;

    /**
     * Rule kept by init and both click handlers: when mIsRememberPassword is true,
     * mIsRememberUserName is true too.
     */
    private boolean mIsRememberUserName;
    private boolean mIsRememberPassword;
    private Subscription mSubscription;

    public LoginPresenter() {
    }

    /**
     * The page talks to the json-data (version 3) account services, the only ones this presenter
     * speaks.
     */
    public LoginPresenter setV3Interface() {
        // Sets no state and returns the same instance, so it can sit in a call chain.
        return this;
    }

    public void init(Context context, String username, String password,
                     boolean isUsernameChecked, boolean isPasswordChecked) {
        // Checking only the password box also remembers the account. For example, (false, true)
        // sets both flags to true.
        mIsRememberUserName = isUsernameChecked || isPasswordChecked;
        mIsRememberPassword = isPasswordChecked;
        // The flags are set before the attach check, so they hold even when there is no view.
        if (!isViewAttached()) {
            return;
        }
        // Stored values are shown only for remembered fields, and null becomes "". For example, a
        // stored password with its box unchecked shows an empty field.
        getView().setEtUi(mIsRememberUserName && username != null ? username : "",
                mIsRememberPassword && password != null ? password : "");
        getView().setCbUi(mIsRememberUserName, mIsRememberPassword);
    }

    /**
     * Not remembering the account also stops remembering the password.
     */
    public void clickRemenberUserName(boolean isChecked) {
        mIsRememberUserName = isChecked;
        if (!isChecked) {
            mIsRememberPassword = false;
        }
        if (isViewAttached()) {
            getView().setCbUi(mIsRememberUserName, mIsRememberPassword);
        }
    }

    /**
     * Remembering the password also remembers the account.
     */
    public void clickRemenberPassWord(boolean isChecked) {
        mIsRememberPassword = isChecked;
        if (isChecked) {
            mIsRememberUserName = true;
        }
        if (isViewAttached()) {
            getView().setCbUi(mIsRememberUserName, mIsRememberPassword);
        }
    }

    public void doGetUserInfo(final Context context, final String userName, final String password) {
        if (!isViewAttached()) {
            return;
        }
        // The trimmed account is used in both requests and when saving it. The password is never
        // trimmed.
        final String account = userName == null ? "" : userName.trim();
        if (TextUtils.isEmpty(account)) {
            showInfo(R.string.login_user_hint_text);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showInfo(R.string.login_password_hint_text);
            return;
        }
        // Cancels any earlier login chain, so a second tap leaves only one login running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        showLoadingDialog();
        final PcHkServerInterface.BaseArgs baseArgs = PcHkDataManager.newBaseArgs();
        // The registration id is read now, while the view is known to be attached. The flatMap
        // step runs later, when the view may be gone.
        final String registrationId = getView().getRegistrationID4Jpush();
        mSubscription = PcHkDataManager.request(context, new PcHkServerInterface.GetUserLoginInfo(baseArgs, account))
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String loginInfo) {
                        String salt = readSalt(loginInfo);
                        // Example: salt "s1", account "bob" and password "pw" hash "s1:bob:pw".
                        // With no Salt in the answer the input becomes ":bob:pw".
                        String hashedValue = Helper_MD5.encryptToMD5(salt + ":" + account + ":" + password);
                        // The same baseArgs object goes with both requests.
                        return PcHkDataManager.request(context, new PcHkServerInterface.UserLogin(
                                baseArgs, account, hashedValue, registrationId, SysRes.getDeviceInfo(context)));
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String userJson) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Saving happens before loginSuccess. An unremembered field is saved as ""
                        // with its flag false, which replaces any value stored before.
                        getView().saveUserNameAndState(mIsRememberUserName ? account : "", mIsRememberUserName);
                        getView().savePasswordAndState(mIsRememberPassword ? password : "", mIsRememberPassword);
                        getView().loginSuccess(userJson);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        dealLoginError(e);
                    }
                });
    }

    /**
     * Server codes are checked first and return at once. Everything else goes to the shared
     * handler, and then to the generic tip.
     */
    private void dealLoginError(Throwable e) {
        if (e instanceof ErrorCodeException) {
            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
            switch (requestStatus.getStateCode()) {
                // An expired account (1006) gets a view action instead of a tip.
                case ERROR_CODE_ACCOUNT_EXPIRED:
                    getView().showAccountExpiredUiAction();
                    return;
                case ERROR_CODE_WRONG_PASSWORD:
                    showInfo(R.string.login_error_password);
                    return;
                case ERROR_CODE_ACCOUNT_NOT_EXIST:
                    showInfo(R.string.login_The_ID_does_not_exist_try_again);
                    return;
                default:
                    if (!TextUtils.isEmpty(requestStatus.getStateMsg())) {
                        showInfo(requestStatus.getStateMsg());
                    } else {
                        showInfo(R.string.util_toast_failed_get_data);
                    }
                    return;
            }
        }
        // This is the utils-level handler, not the hk one that also catches UserNotLoginException.
        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
            return;
        }
        showInfo(R.string.util_toast_failed_get_data);
        e.printStackTrace();
    }

    /**
     * The login info comes as one object or as a one-element array; its "Salt" is read.
     */
    static String readSalt(String loginInfo) {
        // One object or a one-element array is accepted, as with readEmail.
        JsonElement element = new JsonParser().parse(loginInfo);
        if (element.isJsonArray() && element.getAsJsonArray().size() > 0) {
            element = element.getAsJsonArray().get(0);
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("Salt") && !object.get("Salt").isJsonNull()) {
                return object.get("Salt").getAsString();
            }
        }
        // Returns "" rather than null, so the concatenation in doGetUserInfo never holds the text
        // "null".
        return "";
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels whichever step of the chain is still in flight.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
