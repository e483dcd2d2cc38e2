/*
 * Contract between the personal-centre pages and their host activity. It combines the inherited
 * user, authority and web-opening actions with the shared toolbar and back navigation.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.hongkong.wheelock.savannah.fun.personalCenter.view.base.PersonalCenterTitleBarManager;

/**
 * The activity that hosts the personal-centre pages.
 */
public interface PersonalCenterContainerView extends UserBadAuthorityView<UserInterface>, WebOpenView {

    PersonalCenterTitleBarManager getPersonalCenterToolBarManager();

    void pageBack();
}
