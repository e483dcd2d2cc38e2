/*
 * Base fragment for the clubhouse booking screens, tying each fragment to its host activity
 * through the ChbContainerView interface. onAttach keeps the activity as mContainerView and takes
 * its support fragment manager. onCreateView and onViewCreated then read the toolbar from that
 * container before calling the superclass. The authority-failure callbacks (kick-out, permission
 * reject, identity invalidation, login) are passed on to the container, so the host activity
 * decides how they appear.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class ChbBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements GoogleAnalyticsView, HkBadAuthorityHandlerView {
    protected ChbContainerView mContainerView;
    protected ChbTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ChbContainerView; otherwise mContainerView stays null
        // for the toolbar lookups and forwarding calls below.
        if (activity instanceof ChbContainerView) {
            mContainerView = (ChbContainerView) activity;
            // This cast assumes every ChbContainerView host is also a FragmentActivity, which
            // WARM_NEED_TO_IN_FRAGMENT_ACTIVITY requires.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mToolBarManager = mContainerView.getChbToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is fetched before super.onCreateView, so subclass view setup can already use
        // mToolBarManager.
        mToolBarManager = mContainerView.getChbToolBarView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public ChbContainerView getContainerView() {
        return mContainerView;
    }

    public ChbTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public boolean onBackPressed() {
        // False leaves the back press unconsumed, so the host handles it unless a subclass
        // overrides this.
        return false;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {

    }

    public void showUserOffLineView(String errorTitle) {

    }


    @Override
    public void showKickOutUi(String content) {
        mContainerView.showKickOutUi(content);
    }

    @Override
    public void showPermissionRejectUi(String content) {
        mContainerView.showPermissionRejectUi(content);
    }

    @Override
    public void showIdentityInvalidationUi(String content) {
        mContainerView.showIdentityInvalidationUi(content);
    }

    @Override
    public void showUserLoginUi() {
        mContainerView.showUserLoginUi();
    }
}
