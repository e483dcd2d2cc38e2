/*
 * View contract for changing a defect's status, with a further call to show the re-check entry UI.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Includes the user-authority and follow-up user calls but no date/time pickers.
 */
public interface DefectUpdateStatusOperatorView extends BaseView
        , UserBadAuthorityView<UserInterface>, FulUserView {
    /**
     * 更新 defect 的 status 操作成功
     */
    void showUpdateStatusSuccUi(int status);

    /**
     * 显示重新检查后的数据交互界面。
     */
    void showSubmitCheckUi();

    /**
     * close current page.
     */
    void closePage();
}
