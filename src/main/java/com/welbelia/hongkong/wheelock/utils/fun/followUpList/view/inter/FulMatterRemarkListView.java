/*
 * Defines the screen for picking a FulMatterRemarkBean remark from a loaded list: loading, empty
 * and failure states, the callback for the picked remark, and the call that shows the list. It
 * also takes the base view contract and the bad-authority callback.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.utils.mvp.BaseView;

public interface FulMatterRemarkListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 展示加载数据列表的UI
     */
    void showLoadingFulMatterRemarkListUi();

    /**
     * 展示空白数据列表的UI
     */
    void showEmptyFulMatterRemarkListUi();

    /**
     * 展示加载列表数据错误时候的UI
     */
    void showFailFulMatterRemarkListUi();

    /**
     * 展示列表数据成功更新数据时候的UI
     */
    void showSelectedFulMatterRemarkUiAction(FulMatterRemarkBean buzObj);

    /**
     * 当需要列表选择事项列表时候，需要显示的UI
     */
    void showFulMatterRemarkListUi();
}
