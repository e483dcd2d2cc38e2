/*
 * Requests the setting info with the id and token of the user the view supplies, and shows the
 * outcome through showSettingUiAction or showFailSettingUiAction. If getUser_2 throws
 * UserNotLoginException or returns null, both values stay null and the request goes out without a
 * user. At most one subscription is held: each request cancels the earlier one, and detachView
 * cancels it as well.
 */
package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.view.inter.UserSettingInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fetches the estate's setting info for a page, as the logged-in user sees it; a visitor gets the
 * estate's general settings.
 */
public class GetUserSettingInfoPresenter<U extends UserInterface> extends BasePresenter<UserSettingInfoView<U>> {

    private Subscription mSubscription;

    public void reqSettingInfo() {
        if (!isViewAttached()) {
            return;
        }
        // Both stay null unless a user is found, and they are passed on exactly as they are.
        String userId = null;
        String userToken = null;
        try {
            // A null return is treated like the UserNotLoginException below, so either way the
            // request runs without a user.
            U user = getView().getUser_2();
            if (user != null) {
                userId = user.getUserId();
                userToken = user.getUserToken();
            }
        } catch (UserNotLoginException e) {
            // a visitor: the estate's general settings
        }
        // The old request is cancelled only after the user is read, so the new request replaces
        // it.
        unsubscribe();
        mSubscription = SettingDataManager.getSettingInfoObservable(HkUtilsModule.getInstance().getContext(), userId, userToken)
                .subscribe(new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        // The view may have been detached while the request ran; in that case the
                        // result is dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showSettingUiAction(settingInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the stack trace keeps the cause; the view just learns that the
                        // request failed.
                        throwable.printStackTrace();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showFailSettingUiAction();
                    }
                });
    }

    private void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops a request that was started before the page went away.
        unsubscribe();
    }
}
