/*
 * Chainable title-bar contract for repair screens: show methods set a button's visibility, click
 * methods attach its listener, and each returns RepairTitleBarView. RepairBaseFragment fetches one
 * from its host and calls renew on each view creation.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface RepairTitleBarView extends CaBaseTitleBarView<RepairTitleBarView> {
    /**
     * The save, skip, remark, submit and local-matters buttons each have a show and click pair.
     */
    RepairTitleBarView showSave(boolean visible);


    RepairTitleBarView clickSave(View.OnClickListener clickListener);

    RepairTitleBarView showSkip(boolean visible);

    RepairTitleBarView clickSkip(View.OnClickListener clickListener);


    RepairTitleBarView showRemark(boolean visible);

    RepairTitleBarView clickRemark(View.OnClickListener clickListener);

    RepairTitleBarView showSubmit(boolean visible);

    RepairTitleBarView clickSubmit(View.OnClickListener clickListener);

    RepairTitleBarView showLocalMatters(boolean visible);

    RepairTitleBarView clickLocalMatters(View.OnClickListener clickListener);

    /**
     * This button's listener is set by clickCompleteDefectSubmit further down.
     */
    RepairTitleBarView showCompleteDefectSubmit(boolean visible);


    RepairTitleBarView showRightImg(boolean visible);

    RepairTitleBarView clickCompleteDefectSubmit(View.OnClickListener clickListener);

    /**
     * 设置title bar 上按钮的  image icon
     */
    RepairTitleBarView setRightImage(int imgResId);

    /**
     * 设置点击获取 MalfunctionToDoBook View.OnClickListener
     */
    RepairTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener clickListener);
}
