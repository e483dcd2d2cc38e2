/*
 * View contract for the defect check screen: the presenter can signal a successful submit and
 * close the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Its other parents are the three interfaces that RepairBaseFragment implements by delegating to
 * its activity.
 */
public interface DefectCheckOperatorView extends BaseView
        , UserBadAuthorityView<UserInterface>, FulUserView, DateTimePickerView1 {
    /**
     * 显示提交成功的界面交互
     */
    void showSubmitCheckSuccUi();

    /**
     * close current page and navigate to previous page
     */
    void closePage();

}
