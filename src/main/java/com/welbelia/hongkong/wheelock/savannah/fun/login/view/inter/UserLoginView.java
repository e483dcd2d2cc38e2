/*
 * Callbacks of the login page: show a login argument's fields, report a failed login, or report
 * success with the logged-in user. Each callback receives the login argument in use.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.model.UserServerInterface;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.utils.mvp.BaseView;

public interface UserLoginView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoginArgUi(UserServerInterface.UserLoginArg userLoginArg);

    void showLoginFailUi(UserServerInterface.UserLoginArg userLoginArg);

    void showLoginSuccUi(UserServerInterface.UserLoginArg userLoginArg, UserLoginBean userLoginBean);
}
