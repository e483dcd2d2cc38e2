/*
 * Supplies a FulUserInterface through an RxJava Observable, so presenters subscribe rather than
 * read it directly; several view contracts here inherit it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;

import rx.Observable;

public interface FoaUserView extends UserBadAuthorityView<UserInterface> {

    Observable<FulUserInterface> getFoaUser();

}
