/*
 * View contract for deleting defect matters, reporting success and closing the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Has the user-authority and follow-up user calls but, unlike the check view, no date/time
 * pickers.
 */
public interface DefectDeleteOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, FulUserView {
    /**
     * 显示删除成功的界面交互
     */
    void showDeleteMattersSuccUi();

    /**
     * close current page
     */
    void closePage();
}
