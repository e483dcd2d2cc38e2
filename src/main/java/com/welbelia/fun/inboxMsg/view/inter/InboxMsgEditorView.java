package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;

/**
 * Screen contract of the editor: it adds a new message or modifies an existing one.
 */
public interface InboxMsgEditorView extends InboxMsgDetailView {

    void showInboxMsgAdditionUi();

    /**
     * The argument holds the id of the message being modified; its content may still be null.
     */
    void showInboxMsgModificationUi(InboxMsgServerInterface.UploadInboxMsgArg uploadInboxMsgArg);
}
