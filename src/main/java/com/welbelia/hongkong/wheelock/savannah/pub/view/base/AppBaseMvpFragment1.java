/*
 * Base MVP fragment that passes user lookup and every bad-authority screen to its host activity,
 * and exposes the login result typed as UserLoginBean. onAttach keeps the host as an
 * AppBaseActivity, and each method forwards to it, so none may run before onAttach.
 * showUserLoginUiAction is the only method with logic of its own: it casts each user the activity
 * emits down to UserLoginBean.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.base;

import android.app.Activity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;
import rx.functions.Func1;

/**
 * 本App专用的 可使用 Mvp的 Fragment
 *
 * @param <V> View
 * @param <P> Presenter
 */
public abstract class AppBaseMvpFragment1<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserLoginBean> {
    /**
     * This field stays null until onAttach, so any forwarding call made earlier throws
     * NullPointerException.
     */
    private AppBaseActivity mContainerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not an AppBaseActivity makes attach fail with a ClassCastException
            // whose message starts with the host's class name.
            mContainerActivity = (AppBaseActivity) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.getClass().getName()
                    + "必须继承自com.cardapp.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity");
        }
    }
    /**************************************************************************************************
     * 提供 Activity User
     */

    @Override
    public UserLoginBean getUser_2() throws UserNotLoginException {
        // Anything the activity throws, including UserNotLoginException, propagates to the caller.
        return mContainerActivity.getUser_2();
    }

    /**************************************************************************************************
     * 视图方法 不支持增加观察者的命令集
     */
    @Override
    public void showUserNoExistUiAction() {
        mContainerActivity.showUserNoExistUiAction();
    }

    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUi(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUi(String permissionReject) {
        mContainerActivity.showPermissionRejectUi(permissionReject);
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerActivity.showKickOutUi(kickOutMessage);
    }

    @Override
    public void showUserLoginUi() {
        mContainerActivity.showUserLoginUi();
    }

    /**************************************************************************************************
     * 视图方法 支持增加观察者的命令集
     */

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerActivity.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public Observable<UserLoginBean> showUserLoginUiAction() {
        // Each UserInterface is cast inside map: a null passes through as null, while a value of
        // another type throws ClassCastException, which map delivers to the subscriber as onError.
        return mContainerActivity.showUserLoginUiAction().map(new Func1<UserInterface, UserLoginBean>() {
            @Override
            public UserLoginBean call(UserInterface userInterface) {
                return (UserLoginBean)userInterface;
            }
        });
    }

    @Override
    public void showPermissionRejectUiAction(String permissionReject) {
        mContainerActivity.showPermissionRejectUiAction(permissionReject);
    }
}
