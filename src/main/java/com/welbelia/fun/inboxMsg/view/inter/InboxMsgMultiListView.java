package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Screen contract of the paged message list. The rows are read from the presenter, so the view is
 * only told when to redraw. A message can lead to an app page, so the list is an
 * AppPageStarterView; InboxMsgBaseFragment hands the app's modules to the hosting activity.
 */
public interface InboxMsgMultiListView extends BaseView, UserBadAuthorityView<UserInterface>, AppPageStarterView {

    /**
     * Redraws from the presenter's rows; called after each appended page and after a reload clears
     * them.
     */
    void showInboxMsgListUi();

    /**
     * @param isFirstPage     true while nothing has been loaded yet
     * @param needAutoRefresh true while a request is running
     * @param needRefreshBtn  true once the last page has been reached
     */
    void showLoadingInboxMsgListUi(boolean isFirstPage, boolean needAutoRefresh, boolean needRefreshBtn);

    /**
     * Called only when the list ends with no row loaded.
     */
    void showEmptyInboxMsgListUi();

    /**
     * Called only when a load fails with nothing loaded; a failed later page keeps the rows.
     */
    void showFailInboxMsgListUi();

    /**
     * A message of the list has been chosen (outside the edition mode).
     */
    void showSelectedInboxMsgUiAction(InboxMsgBean selectedBean);
}
