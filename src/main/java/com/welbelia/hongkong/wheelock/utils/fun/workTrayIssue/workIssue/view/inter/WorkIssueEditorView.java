/*
 * Editor screen that adds three things to the detail states: add mode, modify mode filled from an
 * upload argument, and closing the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;

public interface WorkIssueEditorView extends WorkIssueDetailView {
    void showWorkIssueAdditionUi();

    void showWorkIssueModificationUi(WorkIssueServerInterface.UploadWorkIssueArg bean);

    void closePage();
}
