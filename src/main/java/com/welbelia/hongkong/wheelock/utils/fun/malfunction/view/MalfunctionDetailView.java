package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;

/**
 * View of the detail page of one malfunction order, filled section by section by
 * MalfunctionDetailPresenter.
 */
public interface MalfunctionDetailView extends UserBadAuthorityView<UserInterface> {

    /**
     * Each call only switches what the page shows. The values to display come through the other
     * calls, already as strings.
     */
    void showMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showLoadingMalfunctionDetailUi();

    void showImageListUi(String[] imgList);

    /**
     * visible_BookTime decides whether the book time row is shown; bookTime is its text.
     */
    void showContactInfoUi(boolean visible_BookTime,
                           String bookTimeHint, String propertyTenantName, String propertyTenantAddr,
                           String phoneContent, String bookTime, String postOwnerCommentContent,
                           String postOwnerCommentHint);

    void showServiceDirectorInfoUi(boolean visible_ServiceDirectorInfoUi,
                                   String servicePeopleWhoProcessed, String serviceComment,
                                   String servicePeopleWhoChecked, String officeComment);

    /**
     * Costs arrive as ready-made display strings; no number formatting happens in the view.
     */
    void showFeeInfoUi(boolean visible_FeeUi, String laborCost, String price, String materialCost);

    void showOrderInfoUi(String order, String submitTime, String orderClassify, String finishTime);

    /**
     * canRate is separate from the visibility of the score, so a score can be shown without
     * allowing a new rating.
     */
    void showScoreInfoUi(boolean score_ui_visibility, boolean canRate, int ratingScore);

    /**
     * Each flag shows or hides one of the three action buttons on its own.
     */
    void showOperationBtnUi(boolean visibility_WorkingLog, boolean visibility_StartWorking,
                            boolean visibility_PrintPost);

    /** Opens the working log of the order; extra is the processing status (tab) of the list. */
    void showFeedBackUi(MalfunctionBean malfunctionBean, int extra);

    /** Asks the worker to confirm starting work on the order. */
    void showStartWorkUi(MalfunctionBean malfunctionBean, int workerId);

    void showTitleUi(String title);
}
