/*
 * Base fragment for the universal announce pages, binding each page to its hosting activity.
 * onAttach checks the host, keeps it as an AnnounceContainerView and takes its support fragment
 * manager. onViewCreated fetches the host's title bar, resets it and registers the page as the
 * host's current fragment before the subclass sets up its own bar. Tracking, user lookup and every
 * authority or login prompt are forwarded unchanged to the host, so the page keeps no user state
 * of its own.
 */
package com.welbelia.fun.universalAnnounce.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * Base of the universal announce pages. The hosting activity must implement
 * AnnounceContainerView; tracking and the user / authority callbacks are delegated to it.
 */
public abstract class AnnounceBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {

    protected AnnounceContainerView mContainerView;
    protected AnnounceTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an AnnounceContainerView may host these fragments. Any other host throws at attach
        // time, before the casts below.
        if (!(activity instanceof AnnounceContainerView)) {
            throw new RuntimeException(AnnounceContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        this.mContainerView = (AnnounceContainerView) activity;
        // The host is also cast to FragmentActivity, so a host that implements
        // AnnounceContainerView without being a FragmentActivity fails here with a
        // ClassCastException.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs before super.onViewCreated, and subclasses call super first, so the bar is
        // renewed before a page such as AnnounceClassListFragment sets its own title. A host may
        // return no bar, hence the null checks here and in the subclasses.
        mToolBarManager = mContainerView.getAnnounceToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);

    }

    public AnnounceContainerView getContainerView() {
        return mContainerView;
    }

    public AnnounceTitleBarView getToolBarManager() {
        return mToolBarManager;
    }



    /**
     * This and the delegations below use mContainerView, which is set in onAttach, so they need
     * the fragment to be attached.
     */
    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mContainerView.sendTracker(category, action, label, value);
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

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    public void showUserOffLineView(String errorMessage) {

    }

    /**
     * The base page does not claim the back press; AnnounceDetailFragment overrides this to step
     * back through its web view history.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
