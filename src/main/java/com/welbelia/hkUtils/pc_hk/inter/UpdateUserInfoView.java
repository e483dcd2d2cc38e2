package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Receives the current user's data (the server's json text) after UpdateUserInfoPresenter fetched it.
 */
public interface UpdateUserInfoView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Given the server's data text unparsed. The view decides how to read and keep it.
     */
    void doAfterGetUserInfo(String userLoginBeanStr);
}
