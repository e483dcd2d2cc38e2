/*
 * Defines the screen a presenter drives while loading a list of FulTagBean tags: a loading, an
 * empty and a failure state, the callback for a picked tag, and three list variants for defect
 * class, position class and long item. Through UserBadAuthorityView it can also be told that the
 * user lacks authority.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.utils.mvp.BaseView;

public interface FulClassTagListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 展示加载数据列表的UI
     */
    void showLoadingFulClassTagListUi();

    /**
     * 展示空白数据列表的UI
     */
    void showEmptyFulClassTagListUi();

    /**
     * 展示加载列表数据错误时候的UI
     */
    void showFailFulClassTagListUi();

    /**
     * 展示列表数据成功更新数据时候的UI
     */
    void showSelectedFulClassTagUiAction(FulTagBean buzObj);

    /**
     * 当需要列表选择缺陷类别分类列表时候，需要显示的UI
     */
    void showFulClassTagListUi4DefectClass();

    /**
     * 当需要列表选择位置分类列表时候，需要显示的UI
     */
    void showFulClassTagListUi4PositionClass();

    /**
     * 当需要列表选择事项分类列表时候，需要显示的UI
     */
    void showFulClassTagListUi4LongItem();
}
