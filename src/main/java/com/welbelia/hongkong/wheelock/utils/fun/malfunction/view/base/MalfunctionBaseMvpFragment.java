/*
 * MVP base fragment for screens hosted by MalfunctionBaseActivity. It forwards login,
 * authority-failure and picker calls to the host stored in onAttach. It serves both the
 * single-date picker interface and the ranged one, so presenters may ask for a picker with or
 * without bounds. Unlike MalfunctionBaseFragment, the picker calls go straight through the cached
 * host with no type check, so every forwarded call needs onAttach to have run.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

/** Fragment的MVP基础类 */
public abstract class MalfunctionBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V,P> implements UserBadAuthorityView<UserInterface>, DateTimePickerView,
        DateTimePickerView1 {
    /**
     * Set once in onAttach and never cleared by this class, so it still points at the old host
     * after detach.
     */
    private MalfunctionBaseActivity mContainerView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException for any host that is not a MalfunctionBaseActivity.
        mContainerView = (MalfunctionBaseActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**获取登录信息*/
    public UserInterface getUser_2() throws UserNotLoginException{
        // A missing login surfaces as UserNotLoginException from the host.
        return mContainerView.getUser_2();
    }

    /**当用户被踢的时候回调*/
    public void showKickOutUiAction(String authorizeFailText) {
        // All five authority callbacks only delegate, so the UI for kick-out, rejection and
        // re-login lives in the host activity.
        mContainerView.showKickOutUiAction(authorizeFailText);
    }

    /** 没有权限的操作回调 */
    public void showPermissionRejectUiAction(String permission) {
        mContainerView.showPermissionRejectUiAction(permission);
    }

    /** 当用户没有权限查看该页面或没有权限操作的时候回调 */
    public void showIdentityInvalidationUiAction(String authorizeFailText) {
        mContainerView.showIdentityInvalidationUiAction(authorizeFailText);
    }

    /**弹出登录页面*/
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    /**用户不存在时的回调*/
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * These overloads come from DateTimePickerView and take no bounds, leaving any range to the
     * host's own one-argument overload.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime contentDateTime) {
        return mContainerView.showDatePickerUiAction(contentDateTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime contentDateTime) {
        return mContainerView.showTimePickerUiAction(contentDateTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime contentDateTime) {
        return mContainerView.showDateTimePickerUiAction(contentDateTime);
    }

    /**
     * These ranged overloads come from DateTimePickerView1 and pass all three values through
     * unchanged, so bounds checking rests with the host.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime contentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDatePickerUiAction(contentDateTime,minDateTime,maxDateTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime contentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showTimePickerUiAction(contentDateTime,minDateTime,maxDateTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime contentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(contentDateTime,minDateTime,maxDateTime);
    }
}
