/*
 * Base class for the inbox message fragments. onAttach requires the hosting activity to implement
 * InboxMsgContainerView and keeps it, and every tracking, user and authority callback of the page
 * is passed straight to that activity. onViewCreated fetches the host's title bar, renews it and
 * registers this fragment as the current page before the superclass sets up the view. The
 * startAppModule and startWebPage methods forward to the host when it is an AppPageStarterView and
 * otherwise open nothing.
 */
package com.welbelia.fun.inboxMsg.view.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * Base of the inbox message pages. The hosting activity must implement InboxMsgContainerView;
 * tracking and the user / authority callbacks are delegated to it.
 */
public abstract class InboxMsgBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {

    /**
     * Set in onAttach and used by every delegating method below.
     */
    protected InboxMsgContainerView mContainerView;
    /**
     * Taken from the host in onViewCreated; it is null when the host provides no title bar, so
     * callers must check for null.
     */
    protected InboxMsgTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with the container's message, rather than with a
        // NullPointerException in a later delegating call.
        if (!(activity instanceof InboxMsgContainerView)) {
            throw new RuntimeException(InboxMsgContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        this.mContainerView = (InboxMsgContainerView) activity;
        // The cast is unchecked. A host that implements InboxMsgContainerView but is not a
        // FragmentActivity throws a ClassCastException here. The inherited mFragmentManager is set
        // from the host.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fetched again each time the view is created, so a recreated page renews the title bar
        // once more.
        mToolBarManager = mContainerView.getInboxMsgToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registered before super.onViewCreated, so the host already treats this page as current
        // while the superclass sets up the view.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public InboxMsgContainerView getContainerView() {
        return mContainerView;
    }

    public InboxMsgTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // Like every delegating method below, this needs onAttach to have run; before that
        // mContainerView is null and the call throws a NullPointerException.
        mContainerView.sendTracker(category, action, label, value);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // The host decides who is logged in, and UserNotLoginException passes through to the
        // presenters, which show the not-logged-in UI.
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
        // Returns the host's Observable unchanged, so subscribers get the user the host emits.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * The app page starter of the hosting activity, or null when the host cannot open app pages.
     */
    private AppPageStarterView getHostPageStarter() {
        // getActivity is null while the fragment is detached. Because instanceof is false for
        // null, that case also returns null.
        Activity activity = getActivity();
        return activity instanceof AppPageStarterView ? (AppPageStarterView) activity : null;
    }

    /*
     * App pages asked for by a page of the module (pages that are AppPageStarterViews) are opened
     * by the hosting activity; a host that is no AppPageStarterView opens none.
     */

    public boolean startAppModule3_projectCustom(Uri uri) {
        // Returns false when there is no starter; otherwise it returns whatever the host reports.
        AppPageStarterView starter = getHostPageStarter();
        return starter != null && starter.startAppModule3_projectCustom(uri);
    }

    /**
     * With no starter the request is dropped without notice. The module-specific methods below
     * behave the same way.
     */
    public void startAppModule1_0Common(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule1_0Common(uri);
        }
    }

    public void startAppModule1_1HongkongCommon(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule1_1HongkongCommon(uri);
        }
    }

    public void startAppModule1_2MainlandCommon(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule1_2MainlandCommon(uri);
        }
    }

    public void startAppModule2_1GoShopEcommerce(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule2_1GoShopEcommerce(uri);
        }
    }

    public void startAppModule2_2hkOldMerchant(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule2_2hkOldMerchant(uri);
        }
    }

    public void startAppModule2_3ClubBooking(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule2_3ClubBooking(uri);
        }
    }

    public void startAppModule2_4Announce(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule2_4Announce(uri);
        }
    }

    /**
     * Forwarded as is; the host chooses how to open the URI.
     */
    public void startAppModule2_5UniversalAnnounce(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule2_5UniversalAnnounce(uri);
        }
    }

    public void startAppModule2_6EasyLife(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule2_6EasyLife(uri);
        }
    }

    public void startAppModule2_7PatrolTask(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startAppModule2_7PatrolTask(uri);
        }
    }

    /**
     * Like the app modules, a web page opens only through a host that is an AppPageStarterView.
     */
    public void startWebPage(Uri uri) {
        AppPageStarterView starter = getHostPageStarter();
        if (starter != null) {
            starter.startWebPage(uri);
        }
    }

    /**
     * The default does not consume back, so the activity closes or pops the page.
     */
    @Override
    public boolean onBackPressed() {
        // Subclasses that handle back themselves override this and return true.
        return false;
    }
}
