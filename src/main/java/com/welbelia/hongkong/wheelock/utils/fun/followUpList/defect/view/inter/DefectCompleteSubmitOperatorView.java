package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * The dialogs asked in turn while a defect list is submitted: how the key is handed over, the key
 * box disclaimer and the key appointment tip. Each Observable emits the owner's answer, or null
 * when the dialog was dismissed.
 */
public interface DefectCompleteSubmitOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, FulUserView {
    /**
     * 选择交匙方式: true 鑰匙箱, false 預約交匙, null 取消
     */
    Observable<Boolean> showChooseSubmitKeyUiObservable(RepairServerInterface.UploadRepairArg arg);

    /**
     * 鑰匙箱聲明: true 同意, false 不同意, null 取消
     */
    Observable<Boolean> showKeyBoxDisclaimerUiObservable(RepairServerInterface.UploadRepairArg arg);

    /**
     * 預約交匙的提示
     */
    Observable<Boolean> showKeyAppointmentTipUiObservable(RepairServerInterface.UploadRepairArg arg);

    /**
     * 显示提交成功的界面交互
     */
    void showCompleteSubmitSuccUi();

    /**
     * close current page
     */
    void closePage();
}
