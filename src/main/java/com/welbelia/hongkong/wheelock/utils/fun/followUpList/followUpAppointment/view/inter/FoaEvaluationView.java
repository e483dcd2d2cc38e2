package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import org.joda.time.DateTime;

/**
 * The evaluation of a finished follow-up appointment: the editable form, or the submitted
 * evaluation read-only.
 */
public interface FoaEvaluationView extends UserBadAuthorityView<UserInterface> {

    /**
     * Shows the editable form with the given score type and details.
     */
    void showEvaluationUi(int scoreType, String scoreDetails);

    /**
     * Shows the read-only evaluation with its score and the time it was made.
     */
    void showEvaluationSuccUi(boolean isEvaluate, int scoreType, String scoreDetails, DateTime evaluationTime);

    void showEmptyUI();

    void closeAndOpenEvaluationSuccUi();
}
