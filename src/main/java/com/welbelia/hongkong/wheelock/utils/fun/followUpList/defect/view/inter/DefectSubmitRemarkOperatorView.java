/*
 * View contract for submitting a remark on a defect, with success feedback and page closing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Shares its parent interfaces with DefectCheckOperatorView, including the date/time pickers.
 */
public interface DefectSubmitRemarkOperatorView extends BaseView
        , UserBadAuthorityView<UserInterface>, FulUserView, DateTimePickerView1 {
    /**
     * 显示提交remark 成功的界面交互
     */
    void showSubmitRemarkSuccUi();

    /**
     * close current page and navigate to previous page
     */
    void closePage();
}
