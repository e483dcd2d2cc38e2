/*
 * Refreshes the logged-in user's record from the server. Both public entry points call update,
 * which reads the user from the view and stops for a visitor or a user who is not logged in. It
 * then cancels any earlier request and sends GetCurrentUserInfo with the user's id and token. On
 * success the raw json goes to the view's doAfterGetUserInfo. On failure the optional Listener is
 * told, and only the V3 entry passes server codes on to HkBadAuthorityErrorCodeViewUtil.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.model.PcHkDataManager;
import com.welbelia.hkUtils.pc_hk.model.PcHkServerInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fetches the logged-in user's current data (member rights, expiry) and hands the server's text to
 * the view, which stores it. Nothing is fetched while no user is logged in.
 */
public class UpdateUserInfoPresenter<V extends UpdateUserInfoView> extends BasePresenter<V> {

    private Subscription mSubscription;
    /**
     * Optional and set through setListener. It may stay null.
     */
    private Listener mListener;

    public UpdateUserInfoPresenter() {
    }

    /**
     * Quiet update (used at start-up): a failure changes nothing.
     */
    public void updateCurrentUserInfo() {
        update(false);
    }

    /**
     * Update that also shows the bad-authority answers (kicked out, account expired) to the view.
     */
    public void updateCurrentUserInfoV3() {
        update(true);
    }

    private void update(final boolean isShowBadAuthority) {
        if (!isViewAttached()) {
            return;
        }
        final UserInterface user;
        try {
            // A UserNotLoginException here means there is nothing to update, and it is dropped
            // without a message.
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            return;
        }
        // A null user or a visitor sends no request.
        if (user == null || user.isVisitor()) {
            return;
        }
        // Only the latest request stays live, so an older answer cannot overwrite a newer one in
        // the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = PcHkDataManager.request(getContext(),
                new PcHkServerInterface.GetCurrentUserInfo(PcHkDataManager.newBaseArgs(), user.getUserId(), user.getUserToken()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String userJson) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().doAfterGetUserInfo(userJson);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The listener is told before the attach check, so it hears of a failure
                        // even when no view is attached.
                        if (mListener != null) {
                            mListener.onUpdateUserInfoFail();
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // In quiet mode nothing is shown. Exceptions without a server code are
                        // only printed. The cast expects the view to implement
                        // UserBadAuthorityView as well.
                        if (isShowBadAuthority && e instanceof ErrorCodeException) {
                            HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(
                                    (com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView) getView(),
                                    ((ErrorCodeException) e).getRequestStatus());
                        }
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Replaces any earlier listener; null clears it. Returns this so that calls can be chained.
     */
    public UpdateUserInfoPresenter<V> setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface Listener {
        void onUpdateUserInfoFail();
    }
}
