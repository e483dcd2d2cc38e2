/*
 * Screen states of the user detail page: loading, shown, failed and empty, plus the bad-authority
 * handling it inherits.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface UserDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingUserDetailUi();

    void showUserDetailUi();

    void showFailUserDetailUi();

    void showEmptyUserDetailUi();
}
