package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.fun.inboxMsg.view.inter.InboxMsgDetailView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of one message's detail page; the page shows the message it was given, so this only
 * keeps the id of the app the message belongs to.
 */
public class InboxMsgDetailPresenter extends BasePresenter<InboxMsgDetailView> {

    /**
     * Fixed at construction; the presenter keeps no other state.
     */
    private final String mAppId;

    public InboxMsgDetailPresenter(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
