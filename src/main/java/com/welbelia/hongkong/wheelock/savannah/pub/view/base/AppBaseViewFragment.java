/*
 * Base fragment for screens without a presenter that forwards user lookup and every bad-authority
 * screen to its host activity. onAttach keeps the host as an AppBaseActivity, and each other
 * method passes its call straight to it, so all of them require onAttach to have run first. The
 * login Action returns the activity's Observable of UserInterface unchanged.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.base;

import android.app.Activity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;

import rx.Observable;

/**
 * 本App在 未使用 mvp时 作为 View 的 Fragment 代替类
 * <p>
 * 该类包含了「流式调用」的 案例
 */
public abstract class AppBaseViewFragment extends CaBaseViewFragment
        implements HkBadAuthorityHandlerView,UserBadAuthorityView<UserInterface> {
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
    public Observable<UserInterface> showUserLoginUiAction() {
        // Subscribers receive exactly the user values the activity's Observable emits.
        return mContainerActivity.showUserLoginUiAction();
    }

    @Override
    public void showPermissionRejectUiAction(String permissionReject) {
        mContainerActivity.showPermissionRejectUiAction(permissionReject);
    }
}
