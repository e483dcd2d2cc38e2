/*
 * Screen contract for an inbox notice list, generic over the user type so it inherits
 * UserBadAuthorityView's callbacks for that type; it also supplies a Context and shows an
 * announcement by notice id, an empty state or a logged-out view.
 */
package com.welbelia.InboxModule.view.interf;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface InboxNoticeListView<T extends UserInterface> extends UserBadAuthorityView<T> {
    void updateView();

    Context getContext();

    void showInboxAnnounceUi(long noticeId);

    void closePage();

    void showLogOutView();

    void showInboxNoticeEmptyUi();
}
