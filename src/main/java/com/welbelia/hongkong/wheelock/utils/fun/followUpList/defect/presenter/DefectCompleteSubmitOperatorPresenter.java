package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

/**
 * Submits a whole defect list from the defect pages. The flow (server check, key hand-over choice,
 * key box disclaimer or appointment tip, final confirm, upload) is the one the follow-up
 * appointment pages use, so it is inherited unchanged.
 */
public class DefectCompleteSubmitOperatorPresenter extends DefectCompleteSubmitOperator4FoaPresenter {
}
