/*
 * Exposes the current account as an rx Observable of FulUserInterface and stores an account by
 * office code, on top of the bad-authority callback; FulContainerView extends it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;

import rx.Observable;

public interface FulUserView extends UserBadAuthorityView<UserInterface> {
    /**
     * 获取物业的当前账号
     */
    Observable<FulUserInterface> getFulUser();

    /**
     * 保存当前账号
     */
    void toSaveUser(String OfficeCode);
}
