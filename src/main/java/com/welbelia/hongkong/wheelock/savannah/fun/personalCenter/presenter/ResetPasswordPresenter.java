/*
 * Changes the password of the logged-in user. resetPassword checks the fields locally, then asks
 * the view for the logged-in user and sends ChangePassword with that user's id and token. It then
 * reports success or the error to the view. The subscription is kept so detachView can cancel a
 * request still running.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.PcHkDataManager;
import com.welbelia.hkUtils.pc_hk.model.PcHkServerInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.inter.ResetPasswordView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Changes the logged-in user's password after checking the fields.
 */
public class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {
    private Subscription mSubscription;

    public void resetPassword(final String oldPassword, final String newPassword, String confirmPassword) {
        // With no view attached nothing is checked or sent, since every message goes to the view.
        if (!isViewAttached()) {
            return;
        }
        // Old and new passwords must be non-empty. The confirmation is checked only by the
        // equality below, so an empty confirmation fails there.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showInfo(R.string.login_password_hint_text);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            showInfo(R.string.personal_center_password_not_match);
            return;
        }
        // The request starts only once showUserLoginUiAction emits a user, and the loading dialog
        // appears at that moment rather than before.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<String>>() {
                    @Override
                    public Observable<String> call(UserInterface user) {
                        showLoadingDialog();
                        // The base arguments are built when the user arrives, and that user's id
                        // and token go with the old and new passwords.
                        return PcHkDataManager.request(getContext(), new PcHkServerInterface.ChangePassword(
                                PcHkDataManager.newBaseArgs(), user.getUserId(), user.getUserToken(), oldPassword, newPassword));
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The dialog is dismissed even after the view has detached, but the
                        // success screen is shown only to an attached view.
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            getView().showResetPasswordSuccUi();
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
                            RequestStatus status = ((ErrorCodeException) e).getRequestStatus();
                            // Bad-authority codes go to the shared util first; when it reports the
                            // code as handled, nothing else is shown.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(
                                    (com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView) getView(), status)) {
                                return;
                            }
                            // Code 40001 shows the login_error_password text. Any other code shows
                            // the server's message when there is one, otherwise the generic
                            // failure text.
                            if (status.getStateCode() == 40001) {
                                showInfo(R.string.login_error_password);
                            } else if (!TextUtils.isEmpty(status.getStateMsg())) {
                                showInfo(status.getStateMsg());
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach keeps a running request from calling back into a view that is gone.
        // A finished subscription, or none at all, is skipped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
