package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Besides the success, the presenter reaches the user and authority actions through this view.
 */
public interface ResetPasswordView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * The password was changed; the user must log in again with it.
     */
    void showResetPasswordSuccUi();
}
