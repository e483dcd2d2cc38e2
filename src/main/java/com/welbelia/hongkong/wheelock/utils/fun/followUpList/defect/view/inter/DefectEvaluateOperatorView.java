/*
 * View contract for evaluating a defect: it asks for an estimated completion date, shows it,
 * reports a successful submit and closes the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

public interface DefectEvaluateOperatorView extends BaseView
        , UserBadAuthorityView<UserInterface>, FulUserView, DateTimePickerView1 {
    /**
     * 预计需要维修的天数
     */
    Observable<DateTime>  showEstimatedDoneDaysUiAction();
    /**
     * Takes the estimate as a String, whereas showEstimatedDoneDaysUiAction emits a DateTime.
     */
    void showEstimatedDoneTimeUi(String estimatedDoneTime);

    /**
     * 显示提交成功的界面交互
     */
    void showSubmitEvaluateSuccUi();

    /**
     * close current page and navigate to previous page
     */
    void closePage();
}
