/*
 * Loads the disclaimer. showDisclaimer shows a loading dialog and asks for the setting info with
 * no user id or token. It then optionally rewrites http links to https and passes the title and
 * text to showDisclaimerUi. A failure passes the exception's message to showError. One
 * subscription is kept; a new call or detachView cancels it, and detachView also clears it.
 */
package com.welbelia.hkUtils.setting.presenter;

import android.text.TextUtils;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fetches the estate's disclaimer from the setting info and hands it to the view.
 */
public class DisclaimerPresenter<V extends DisclaimerView> extends BasePresenter<V> {

    /**
     * False by default. It is read when the answer arrives, not when the request starts, so a
     * change made in between still applies.
     */
    private boolean mUseHttps = false;
    private Subscription mSubscription;

    /**
     * With https, the links ("http://") inside the disclaimer text are loaded over https.
     */
    public void setUserHttps(boolean useHttps) {
        mUseHttps = useHttps;
    }

    public void showDisclaimer() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog(true);
        // Cancels any earlier request, so only one answer reaches the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Both nulls leave UserId and UserToken out of the request. The context comes from the
        // module, not from the view.
        mSubscription = SettingDataManager.getSettingInfoObservable(HkUtilsModule.getInstance().getContext(), null, null)
                .subscribe(new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Here the dialog is dismissed only when a view is attached.
                        getView().dismissLoadingDialog();
                        String detail = settingInfo.getDisclaimerContent();
                        if (mUseHttps && !TextUtils.isEmpty(detail)) {
                            detail = detail.replace("http://", "https://");
                        }
                        getView().showDisclaimerUi(settingInfo.getDisclaimerTitle(), detail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Printed before the attach check, so the error is logged even when no
                        // view gets it.
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoadingDialog();
                        getView().showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The field is cleared, and a later showDisclaimer handles the null through the check
        // before it cancels.
        mSubscription = null;
    }
}
