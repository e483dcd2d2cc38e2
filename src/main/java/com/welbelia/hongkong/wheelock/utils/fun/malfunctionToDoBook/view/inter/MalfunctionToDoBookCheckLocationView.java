/*
 * Contract for the check-location page: besides the shared base and bad-authority callbacks, it
 * reports a successful add.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface MalfunctionToDoBookCheckLocationView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showAddMalfunctionToDoBookSuccUi();
}
