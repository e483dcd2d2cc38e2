/*
 * A presenter base that also acts as the authority view, forwarding each login, kick-out,
 * permission, identity and missing-user callback to its attached view. Every forward checks
 * isViewAttached first. After the view detaches, the void callbacks do nothing, getUser_2 returns
 * null and showUserLoginUiAction returns an empty Observable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;

public class AppBasePresenter<T extends UserBadAuthorityView<UserInterface>> extends BasePresenter<T>
        implements UserBadAuthorityView<UserInterface> {

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return isViewAttached()? getView().getUser_2() : null;
    }

    @Override
    public void showKickOutUiAction(String reason) {
        if (!isViewAttached())
            return;

        getView().showKickOutUiAction(reason);
    }

    @Override
    public void showPermissionRejectUiAction(String object) {
        if (!isViewAttached())
            return;

        getView().showPermissionRejectUiAction(object);
    }

    @Override
    public void showIdentityInvalidationUiAction(String reason) {

        if (!isViewAttached())
            return;

        getView().showIdentityInvalidationUiAction(reason);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Observable.empty completes without emitting, so a chain flatMapped on it starts no
        // request and never reaches its onNext.
        return isViewAttached()? getView().showUserLoginUiAction() : Observable.empty();
    }

    @Override
    public void showUserNoExistUiAction() {
        if (!isViewAttached())
            return;

        getView().showUserNoExistUiAction();
    }
}
