/*
 * Defines the screen for picking a FulTagBean type tag: loading, empty and failure states, the
 * callback for the selected tag and the call that shows the list, plus the base view and
 * bad-authority callbacks.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.utils.mvp.BaseView;

public interface FulTypeTagListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 展示加载数据列表的UI
     */
    void showLoadingFulTypeTagListUi();

    /**
     * 展示空白数据列表的UI
     */
    void showEmptyFulTypeTagListUi();

    /**
     * 展示加载列表数据错误时候的UI
     */
    void showFailFulTypeTagListUi();

    /**
     * 展示列表数据成功更新数据时候的UI
     */
    void showSelectedFulTypeTagUiAction(FulTagBean buzObj);

    /**
     * 当需要列表选择缺陷类别分类列表时候，需要显示的UI
     */
    void showFulTypeTagListUi();

}
