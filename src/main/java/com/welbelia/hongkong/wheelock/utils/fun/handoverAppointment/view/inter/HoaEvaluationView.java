package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import org.joda.time.DateTime;

/**
 * Evaluation screen. The success callback carries the average score and repair info, while isAll
 * marks whether every item has been rated.
 */
public interface HoaEvaluationView extends UserBadAuthorityView<UserInterface> {
    
    void showEvaluationUi(int selStarDegrees, String foamId);

    void showEvaluationSuccUi(boolean isAll, int avgScore, String sRepairNo
            , DateTime repairCreateDate);

    void showEmptyUI();

    void closeAndOpenEvaluationSuccUi();

}
