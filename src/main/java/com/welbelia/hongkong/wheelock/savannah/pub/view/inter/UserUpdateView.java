/*
 * A view that supplies the user info to update as an RxJava Observable of a UserInterface subtype.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public interface UserUpdateView<T extends UserInterface> extends BaseView {
    Observable<T> update4UserInfo();
}
