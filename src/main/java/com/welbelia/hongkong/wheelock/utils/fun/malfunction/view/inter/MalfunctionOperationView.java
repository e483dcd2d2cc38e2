package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 报修单操作的View层
 */
public interface MalfunctionOperationView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 关闭页面，同时fragment的ui在加载一遍
     */
    void closePageAndRefreshList();
}
