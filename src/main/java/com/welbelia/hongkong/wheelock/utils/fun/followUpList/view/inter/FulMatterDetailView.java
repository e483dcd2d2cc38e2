/*
 * Receives load progress and results for one matter's detail page: separate loading states for the
 * header and for its item list, an empty and a failure state, then the header as three strings and
 * the item list as a whole FulMatter. It extends only the bad-authority callback, not BaseView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

public interface FulMatterDetailView extends UserBadAuthorityView<UserInterface> {
    /**
     * 展示正在加载页面详情的UI
     */
    void showLoadingMatterDetailUi();

    /**
     * 展示正在加载页面详情中的事项列表的UI
     */
    void showLoadingMatterItemListUi();

    /**
     * 展示无事项数据的UI
     */
    void showEmptyMatterDetailUI();

    /**
     * 加载事项详情失败
     */
    void showFailMatterDetailUi();

    /**
     * 页面加载成功，更新UI
     */
    void updateMatterInfoUi(String fieldName,String professionalName,String represent);
    /**
     * 物业列表加载成功
     */
    void updateMatterItemListUi(FulMatter matter);
}
