package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import org.joda.time.DateTime;

/**
 * Evaluation screen. Both callbacks carry the score type and its details; the success callback
 * also carries the systemScore flag and the score time.
 */
public interface HoaEvaluationView extends UserBadAuthorityView<UserInterface> {
    
    void showEvaluationUi(int scoreType, String scoreDetails);

    void showEvaluationSuccUi(boolean systemScore, int scoreType, String scoreDetails
            , DateTime scoreTime);

    void showEmptyUI();

    void closeAndOpenEvaluationSuccUi();

}
