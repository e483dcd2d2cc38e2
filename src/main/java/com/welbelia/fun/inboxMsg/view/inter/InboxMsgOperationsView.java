package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * A page on which messages are marked read or deleted; the results come back through
 * InboxMsgOperationPresenter.Listener.
 */
public interface InboxMsgOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
}
