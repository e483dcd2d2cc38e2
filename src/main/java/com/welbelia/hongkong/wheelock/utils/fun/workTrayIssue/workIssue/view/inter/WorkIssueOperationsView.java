/*
 * Declares no methods of its own; WorkIssueOperationPresenter needs only the BaseView contract for
 * its dialog and message calls.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface WorkIssueOperationsView extends BaseView {
}
