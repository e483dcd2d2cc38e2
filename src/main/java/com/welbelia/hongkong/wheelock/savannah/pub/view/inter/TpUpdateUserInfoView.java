/*
 * Screen callbacks for a user info update page: loading, load failure, update success and closing
 * the page, on top of UserBadAuthorityView typed to UserInterface.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface TpUpdateUserInfoView extends UserBadAuthorityView<UserInterface> {
    void showUserInfoLoadingUi();

    void showUserInfoFailUi();

    void showUpdateUserInfoSuccUi();

    void closePage();
}
