/*
 * Base fragment for repair screens that binds to its host activity as a RepairContainerView and
 * forwards the user-authority, follow-up user and date/time picker calls to it. onAttach must run
 * first: it stores the host and its support fragment manager, or throws when the host lacks
 * RepairContainerView. onViewCreated then takes the host's title bar, renews it and registers this
 * fragment as the host's current one. The delegating methods read mContainerView directly, so
 * calling them before onAttach throws a NullPointerException.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 统一activity 与 fragment 之间的数据交换，与统一的功能接口。
 */

public abstract class RepairBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface>, FulUserView, DateTimePickerView1 {


    /**
     * Host activity, set in onAttach; every delegating method below goes through it.
     */
    protected RepairContainerView mContainerView;

    /**
     * Title bar fetched from the host on each onViewCreated; stays null if the host returns none.
     */
    protected RepairTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only RepairContainerView is checked here; the cast below throws ClassCastException for a
        // host that is not a FragmentActivity.
        if (activity instanceof RepairContainerView) {
            mContainerView = (RepairContainerView) activity;
            // mFragmentManager is inherited and is set to the host's support fragment manager.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RepairContainerView接口");
    }

    /**
     * 从所在的activity获取 toolbar 并重置，再把当前 fragment 登记到 activity 中
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getRepairToolBarView();
        // The null check lets a host without a title bar still work; renew runs again each time
        // the view is recreated.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registering before super.onViewCreated means the host already points at this fragment
        // when the superclass's handling runs.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false by default; subclasses override it to handle back presses.
        return false;
    }

    public RepairContainerView getContainerView() {
        return mContainerView;
    }

    public RepairTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * 从所在的activity获取当前登录的用户
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException from the host propagates unchanged to the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String promptContent) {
        mContainerView.showKickOutUiAction(promptContent);
    }

    @Override
    public void showPermissionRejectUiAction(String promptContent) {
        mContainerView.showPermissionRejectUiAction(promptContent);
    }

    @Override
    public void showIdentityInvalidationUiAction(String promptContent) {
        mContainerView.showIdentityInvalidationUiAction(promptContent);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // The login Observable is built by the host, not by this fragment.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<FulUserInterface> getFulUser() {
        return mContainerView.getFulUser();
    }

    @Override
    public void toSaveUser(String content) {
        mContainerView.toSaveUser(content);
    }

    /**
     * 显示日期选择
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime now, DateTime initial, DateTime after) {
        // The now, initial and after values pass through unchanged; the time and date-time
        // variants below delegate the same way.
        return mContainerView.showDatePickerUiAction(now,initial,after);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime now, DateTime initial, DateTime after) {
        return mContainerView.showTimePickerUiAction(now,initial,after);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime now, DateTime initial, DateTime after) {
        return mContainerView.showDateTimePickerUiAction(now,initial,after);
    }
}
