/*
 * Requests the setting info with no user id or token, and reports the outcome to a listener
 * through getSucc or getFail. setGetSettingInfoListener returns the presenter, so it can be
 * chained before reqSettingInfo. The listener is read when a result arrives, not when the request
 * starts. At most one subscription is held: a new request cancels the earlier one, and detachView
 * cancels it too.
 */
package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fetches the estate's setting info for whoever needs a value of it (for example the property
 * service phone); the result goes to the listener set last.
 */
public class GetSettingInfoPresenter<V extends BaseView> extends BasePresenter<V> {

    /**
     * getSucc receives the fetched SettingInfo; getFail gets no detail, because the error is only
     * printed.
     */
    public interface GetSettingInfoListener {
        void getSucc(SettingInfo settingInfo);

        void getFail();
    }

    private GetSettingInfoListener mGetSettingInfoListener;
    /**
     * Holds the request in flight, or null when there is none, because unsubscribe always clears
     * it.
     */
    private Subscription mSubscription;

    public GetSettingInfoPresenter<V> setGetSettingInfoListener(GetSettingInfoListener listener) {
        mGetSettingInfoListener = listener;
        return this;
    }

    /**
     * Nothing happens without an attached view; a result that arrives after detach is dropped.
     */
    public void reqSettingInfo() {
        if (!isViewAttached()) {
            return;
        }
        // Cancelling the previous subscription first keeps an earlier request from answering after
        // this one.
        unsubscribe();
        // Null for both the user id and the token is the same call GetUserSettingInfoPresenter
        // makes for a visitor.
        mSubscription = SettingDataManager.getSettingInfoObservable(HkUtilsModule.getInstance().getContext(), null, null)
                .subscribe(new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        if (!isViewAttached() || mGetSettingInfoListener == null) {
                            return;
                        }
                        mGetSettingInfoListener.getSucc(settingInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The stack trace is printed even when no listener is told.
                        throwable.printStackTrace();
                        if (!isViewAttached() || mGetSettingInfoListener == null) {
                            return;
                        }
                        mGetSettingInfoListener.getFail();
                    }
                });
    }

    /**
     * Works with no subscription or with one that has already finished, and always leaves
     * mSubscription null.
     */
    private void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Detaching also cancels the pending request, so its callbacks stop along with the view.
        unsubscribe();
    }
}
