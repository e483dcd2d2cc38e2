/*
 * View contract for the handover user: getHoaUser supplies the user through an Observable, and
 * toSaveUser passes a string to be stored.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;

import rx.Observable;

public interface HoaUserView extends UserBadAuthorityView<UserInterface> {
    
    Observable<HoaUserInterface> getHoaUser();

    void toSaveUser(String userInfo);

}
