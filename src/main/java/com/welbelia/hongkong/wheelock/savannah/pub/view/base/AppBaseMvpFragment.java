/*
 * Base MVP fragment that hands user lookup and every bad-authority screen to the activity it is
 * attached to. onAttach stores that activity as an AppBaseActivity, and each other method forwards
 * its call unchanged to it, so none of them may run before onAttach. Both the plain show methods
 * and their Action variants are forwarded, and showUserLoginUiAction returns the activity's
 * Observable of UserInterface.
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

/**
 * 本App专用的 可使用 Mvp的 Fragment
 *
 * @param <V> View
 * @param <P> Presenter
 */
public abstract class AppBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {
    /**
     * This field stays null until onAttach, so any forwarding call made earlier throws
     * NullPointerException.
     */
    private AppBaseActivity mContainerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not an AppBaseActivity makes attach fail with a ClassCastException whose
        // message starts with the host's class name.
        try {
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
    public Observable<UserInterface> showUserLoginUiAction() {
        // The activity's Observable is returned as it is, so subscribers receive exactly the user
        // values the activity emits.
        return mContainerActivity.showUserLoginUiAction();
    }

    @Override
    public void showPermissionRejectUiAction(String permissionReject) {
        mContainerActivity.showPermissionRejectUiAction(permissionReject);
    }
}
