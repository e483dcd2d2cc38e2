/*
 * Base for the pages shown in PersonalCenterActivity. onAttach binds the page to its container
 * activity, and every user and authority callback is passed straight to that container. Before
 * subclass view code runs, onViewCreated resets the container's shared toolbar. The container must
 * be attached first: getTitleBarManager and the delegating methods all read mContainerView.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.inter.PersonalCenterContainerView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * Base of the pages hosted in a PersonalCenterContainerView: the user and authority actions go to
 * the container, and the container's toolbar is renewed for each page.
 */
public abstract class PersonalCenterBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface> {

    /**
     * Set in onAttach; null until the page is attached, so the delegating methods only work while
     * attached.
     */
    protected PersonalCenterContainerView mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Pages can only live in an activity that implements the container interface; any other
        // host fails at attach with a RuntimeException.
        if (!(activity instanceof PersonalCenterContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现PersonalCenterContainerView接口");
        }
        mContainerView = (PersonalCenterContainerView) activity;
        // The fragment manager of the host activity, cast from the same activity object.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super and before the subclass code that follows its super call. A subclass
        // that sets a title after super therefore starts from a toolbar cleared of the previous
        // page's title and card button.
        PersonalCenterTitleBarManager titleBarManager = getTitleBarManager();
        // Skips the reset when the container has no toolbar manager to give.
        if (titleBarManager != null) {
            titleBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public PersonalCenterContainerView getContainerView() {
        return mContainerView;
    }

    public PersonalCenterTitleBarManager getTitleBarManager() {
        return mContainerView.getPersonalCenterToolBarManager();
    }

    /**
     * Asks the container for the logged-in user; its UserNotLoginException passes through
     * unchanged.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    /**
     * This and the following UI actions only forward to the container, so kick-out, permission,
     * login and missing-user handling look the same on every page.
     */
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

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
