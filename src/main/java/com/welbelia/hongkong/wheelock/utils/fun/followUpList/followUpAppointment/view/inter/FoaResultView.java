/*
 * Result screen contract with authority handling plus no-argument callbacks for the empty state,
 * evaluation success and the result and selection UIs.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface FoaResultView extends UserBadAuthorityView<UserInterface> {

    void showEmptyUI();
    void showFoaResultRecordUi();//弹出结果弹窗
    void showFoaEvaluateSuccUi();
    void showFoaSelectionUi();// showFoaSelection页面

}
