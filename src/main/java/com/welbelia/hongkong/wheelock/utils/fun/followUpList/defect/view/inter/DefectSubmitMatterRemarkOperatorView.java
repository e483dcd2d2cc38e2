package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Results of changing one matter item (its position, remark, work tray and issues).
 */
public interface DefectSubmitMatterRemarkOperatorView extends BaseView
        , UserBadAuthorityView<UserInterface>, FulUserView {
    /**
     * 显示提交 matter remark 成功的界面交互
     */
    void showSubmitMatterRemarkSuccUi();

    /**
     * 显示更新 matter remark 成功的界面交互
     */
    void showUpdateMatterRemarkSuccUi();

    /**
     * 显示提交 matter remark 失败的界面交互
     */
    void showSubmitMatterRemarkFailUi();

    /**
     * 显示更改长期项目成功的界面交互
     */
    void showChangeLongLeadItemSuccUi();

    /**
     * 显示更改位置成功的界面交互
     */
    void showChangePositionClassSuccUi();

    /**
     * 显示认定为严重事项成功的界面交互
     */
    void showIdentifiedAsSeriousMattersSuccUi();

    /**
     * 显示严重事项改为待确认成功的界面交互
     */
    void showSeriousChangeToBeConfirmedSuccUi();

    /**
     * close current page and navigate to previous page
     */
    void closePage();
}
