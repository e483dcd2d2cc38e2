package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;

/**
 * Adds UI for new and for existing work trays on top of the detail states; modification receives
 * the upload argument used to fill the form.
 */
public interface WorkTrayEditorView extends WorkTrayDetailView {
    void showWorkTrayAdditionUi();

    void showWorkTrayModificationUi(WorkTrayServerInterface.UploadWorkTrayArg bean);

    void closePage();
}
