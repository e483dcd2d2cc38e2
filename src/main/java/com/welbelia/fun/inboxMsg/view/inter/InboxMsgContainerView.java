package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * The activity that hosts the inbox message pages; checked in InboxMsgBaseFragment#onAttach.
 */
public interface InboxMsgContainerView extends GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {

    /**
     * Message of the exception thrown from InboxMsgBaseFragment#onAttach when the activity does
     * not implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现InboxMsgContainerView接口";

    /**
     * May return null; fragments check before renewing it.
     */
    InboxMsgTitleBarView getInboxMsgToolBarView();

    /**
     * Called by each fragment as its view is created.
     */
    void setCurrentFragment(InboxMsgBaseFragment fragment);

    /**
     * Closes the current page.
     */
    void pageBack();
}
