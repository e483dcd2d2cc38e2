/*
 * Routes the new-matter action through the local draft held in the shared FulDataManager cache. A
 * missing or empty draft sends the view straight to the editor. A draft with items makes the view
 * show a titled menu with three choices, and the view reports the user's pick back through
 * RecordOperationSelectListener. The view must be attached when addNewRecord runs, and each
 * callback checks again because the pick can come in after the view has detached.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Decides what "new matter" does: with an unsubmitted local draft that holds items the user is
 * asked to edit or delete it first, otherwise the draft editor opens at once.
 */
public class FulNewMatterPresenter extends BasePresenter<FulNewMatterView> {

    /**
     * The view calls one of these methods when the user picks an entry from the menu that
     * addNewRecord builds.
     */
    public interface RecordOperationSelectListener {
        void selectEdit();

        void selectDelete();

        void selectCancel();
    }

    public void addNewRecord() {
        if (!isViewAttached()) {
            return;
        }
        FulMatter localFulMatter = FulDataManager.sCache.getLocalFulMatter();
        // A null draft, a null item list and an empty list all count as no draft, so the editor
        // opens without asking.
        if (!hasItems(localFulMatter)) {
            getView().showAddNewRecordUi();
            return;
        }

        // The draft's place name becomes the menu title, and the edit, delete and cancel labels
        // come from string resources.
        getView().showRecordOperationSelectUi(
                localFulMatter.getMatterPlaceName(),
                getResourceString(R.string.ful_record_operation_edit),
                getResourceString(R.string.ful_record_operation_delete),
                getResourceString(R.string.util_text_cancel),
                new RecordOperationSelectListener() {
                    @Override
                    public void selectEdit() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showAddNewRecordUi();
                    }

                    @Override
                    public void selectDelete() {
                        // Deletes the draft with its picture files and saves the empty state.
                        FulDataManager.sCache.clearLocalFulMatter();
                        // The draft is cleared before the attach check, so a delete chosen after
                        // the view has gone still removes it; only the UI update is skipped.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showDeleteNewRecordUi();
                    }

                    // Cancel leaves both the draft and the view unchanged.
                    @Override
                    public void selectCancel() {
                    }
                });
    }

    private static boolean hasItems(FulMatter fulMatter) {
        return fulMatter != null && fulMatter.getMatterList() != null && !fulMatter.getMatterList().isEmpty();
    }
}
