package com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.page.UserBaseFragment;

import rx.Observable;

import rx_activity_result.Result;

/**
 * The activity that hosts the user pages (UserBaseFragment).
 */
public interface UserContainerView extends UserBadAuthorityView<UserInterface> {

    /**
     * Called by each page as its view is created: back presses and activity results go to it.
     */
    void setCurrentFragment(UserBaseFragment userContentFragment);

    void pageBack();

    /**
     * The one toolbar that all pages of the container share; renew() restores its default look.
     */
    UserTitleBarView getUserToolBarView();

    /**
     * Leaves the user module for the main page.
     */
    void exitOtModule();

    void goBackPage(int step);

    <T extends Fragment> Observable<Result<T>> showUserListPage(Context c, T sourceFragment);

    <T extends Fragment> Observable<Result<T>> showUserRegisterPage(Context c, T sourceFragment);

    <T extends Fragment> Observable<Result<T>> showUserDetailPage(Context context, T sourceFragment, String userId);
}
