package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgEditorView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the editor page: without a message id it adds a new message, otherwise it modifies
 * the given one.
 */
public class InboxMsgEditorPresenter extends BasePresenter<InboxMsgEditorView> {

    private final InboxMsgServerInterface.UploadInboxMsgArg mUploadInboxMsgArg;

    /**
     * Pass null to add a new message; any other id, even an empty string, opens the modification
     * form.
     */
    public InboxMsgEditorPresenter(String inboxMsgId) {
        mUploadInboxMsgArg = new InboxMsgServerInterface.UploadInboxMsgArg(inboxMsgId);
    }

    /**
     * Shows the addition or the modification form, by whether a message id was given.
     */
    public void updateInboxMsgEditor() {
        // With no view attached nothing is shown; call again after attaching.
        if (!isViewAttached()) {
            return;
        }
        if (mUploadInboxMsgArg.isAddition()) {
            getView().showInboxMsgAdditionUi();
        } else {
            getView().showInboxMsgModificationUi(mUploadInboxMsgArg);
        }
    }
}
