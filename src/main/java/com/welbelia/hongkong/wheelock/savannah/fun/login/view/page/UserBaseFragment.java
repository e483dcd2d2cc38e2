/*
 * Base for fragments shown inside a UserContainerView activity such as UserActivity. On attach it
 * keeps the activity as its container; on view creation it renews the container's title bar and
 * registers itself as the current fragment. Login, kick-out, permission, identity and missing-user
 * prompts are passed on to the container, so subclasses share the host's handling.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserContainerView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class UserBaseFragment<V extends BaseView,
        P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface>  {

    protected UserTitleBarView mToolBarManager;
    protected UserContainerView mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement UserContainerView or a RuntimeException is thrown; the cast
        // to FragmentActivity also fails with ClassCastException if it is not one.
        if (!(activity instanceof UserContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现UserContainerView接口");
        } else {
            mContainerView = (UserContainerView) activity;
            // Fills the inherited mFragmentManager from the activity's support fragment manager.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registering here, before super, makes the container route back presses and results to
        // whichever fragment most recently created its view; a null title bar is skipped.
        mToolBarManager = mContainerView.getUserToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public UserContainerView getContainerView() {
        return mContainerView;
    }

    @Override
    public P createPresenter() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public UserTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public boolean onBackPressed() {
        // False tells UserActivity the press was not handled, so it closes the page; subclasses
        // return true to consume it.
        return false;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message) {
        mContainerView.showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        mContainerView.showPermissionRejectUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    /**
     * 显示用户登录页
     *
     * @return 登录结果
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }


}
