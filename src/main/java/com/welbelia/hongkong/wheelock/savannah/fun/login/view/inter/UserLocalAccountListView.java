/*
 * Screen states of the page listing this device's other accounts: loading, list, failure and
 * empty. Also the user picking an account, plus the inherited bad-authority handling.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.mvp.BaseView;

public interface UserLocalAccountListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingUserListUi();

    void showUserListUi();

    void showFailUserListUi();

    void showEmptyUserListUi();

    /**
     * The user picked this account to switch to.
     */
    void showSelectedUserUiAction(UserLoginBean userLoginBean);
}
