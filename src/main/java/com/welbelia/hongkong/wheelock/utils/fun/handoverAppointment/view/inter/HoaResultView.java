/*
 * View contract for the result screen, which can show an empty state or move on to evaluation
 * success, selection or the result record.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface HoaResultView extends UserBadAuthorityView<UserInterface> {
    
    void showEmptyUI();

    void showHoaEvaluateSuccUi();

    void showHoaSelectionUi();

    void showHoaResultRecordUi();

}
