/*
 * Declares an MVP view contract whose one method supplies the user data to update as an RxJava
 * Observable typed to HoaUserInterface.
 */
package com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 作用:  用户个人资料更新接口  <br>
 */
public interface UserUpdateView<T extends HoaUserInterface>  extends BaseView {
    Observable<T> update4UserInfo();
}
