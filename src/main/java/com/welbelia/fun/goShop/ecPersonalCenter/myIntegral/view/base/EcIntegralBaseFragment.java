/*
 * Abstract base for fragments hosted by an activity that implements EcIntegralContainerView. On
 * attach it stores the host as its container and registers itself as the current fragment. It also
 * takes the support fragment manager and attaches a new analytics presenter to itself; on detach
 * that presenter is detached. The shared toolbar is fetched from the container when the view is
 * created and reset when the view is destroyed. Tracking, login and authority callbacks are all
 * forwarded to the container, so the hosting activity handles them in one place.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralContainerView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralTitleBarView;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 逻辑框架：
 * - {@link EcIntegralBaseFragment}，每个Fragment都可以使用该型类对{@link EcIntegralContainerView}模块容器控件进行控制和访问
 * - {@link EcIntegralContainerView}，{@link EcIntegralBaseFragment}的容器控件，故而模块相关控件都是在这里集中维护，调用
 */

public abstract class EcIntegralBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {
    /**
     * Argument key that subclasses can use for the action source.
     */
    public static final String ARG_ActionSource = "ARG_ActionSource";

    protected EcIntegralContainerView mContainerView;
    protected EcIntegralTitleBarView mToolBarManager;

    private GoShopGAPresenter mGoShopGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must also be a FragmentActivity, or the cast a few lines below throws
        // ClassCastException.
        if (activity instanceof EcIntegralContainerView) {
            mContainerView = (EcIntegralContainerView) activity;
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现EcIntegralContainerView接口");
        }
        // Tells the container which fragment is now active, before any view exists.
        mContainerView.setCurrentFragment(this);
        mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
        // Reads the estate code from the e-commerce configuration at attach time and attaches the
        // analytics presenter to this fragment.
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterGoShopGAPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before calling super, so code reached from the super call already sees the
        // toolbar.
        mToolBarManager = mContainerView.getEcIntegralToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mToolBarManager != null) {
            // Resets the shared toolbar so the next fragment shown in the container starts from
            // its defaults.
            mToolBarManager.renew();
        }
    }

    private void registerGoShopGAPresenter() {
        String estateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(estateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        // Relies on onAttach having created the presenter; it is called from onDetach.
        mGoShopGAPresenter.detachView(false);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }
    public EcIntegralContainerView getContainerView() {
        return mContainerView;
    }

    public EcIntegralTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are not consumed by default; subclasses can override this.
        return false;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // Analytics events go through the container activity rather than this fragment.
        mContainerView.sendTracker(category, action, label, value);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // The container's UserNotLoginException propagates unchanged to the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String titleI) {
        mContainerView.showKickOutUiAction(titleI);
    }

    @Override
    public void showPermissionRejectUiAction(String titleI) {
        mContainerView.showPermissionRejectUiAction(titleI);
    }

    @Override
    public void showIdentityInvalidationUiAction(String titleI) {
        mContainerView.showIdentityInvalidationUiAction(titleI);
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
