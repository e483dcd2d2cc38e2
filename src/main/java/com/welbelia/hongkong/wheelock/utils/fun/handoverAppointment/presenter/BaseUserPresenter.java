package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.AppBasePresenter;

/**
 * Base of the presenters whose view can log the user in and report bad authority; the presenter
 * itself acts as such a view by passing every call on to its attached view.
 */
public class BaseUserPresenter<T extends UserBadAuthorityView<UserInterface>> extends AppBasePresenter<T> {
}
