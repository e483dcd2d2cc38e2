package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;

/**
 * Adds UI for a new and for an existing defect on top of the detail states; modification receives
 * the upload argument used to fill the form.
 */
public interface RepairEditorView extends RepairDetailView {
    /**
     * For a new defect. It takes no data, unlike the modification UI.
     */
    void showRepairAdditionUi();

    /**
     * The argument carries the existing defect's values that fill the form.
     */
    void showRepairModificationUi(RepairServerInterface.UploadRepairArg arg);

    /**
     * close current page
     */
    void closePage();
}
