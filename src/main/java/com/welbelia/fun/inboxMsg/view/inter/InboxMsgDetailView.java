/*
 * Declares what the detail page shows: loading, content, empty and failure states, plus closing
 * the page, with user checks inherited from UserBadAuthorityView.
 */
package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Screen contract of one message's detail.
 */
public interface InboxMsgDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingInboxMsgDetailUi();

    void showInboxMsgDetailUi();

    void showEmptyInboxMsgDetailUi();

    void showFailInboxMsgDetailUi();

    void closePage();
}
