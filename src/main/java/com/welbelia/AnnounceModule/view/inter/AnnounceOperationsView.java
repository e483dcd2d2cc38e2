/*
 * Callbacks for sending one notice by email. Both the success and the failure callback get the
 * request argument back, so the view can tell which send finished; only success also gets the
 * server's result.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Screen contract of the operations on one notice (sending it by email).
 */
public interface AnnounceOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showSendEmailForNoticeSuccUi(AnnounceServerInterface.SendEmailForNoticeArg arg, ResultBean result);

    void showSendEmailForNoticeFailUi(AnnounceServerInterface.SendEmailForNoticeArg arg);
}
