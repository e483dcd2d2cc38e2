/*
 * Screen contract for an inbox category list: a presenter pushes four status counts, toggles the
 * notice count, and opens estate-info or merchant-list pages.
 */
package com.welbelia.InboxModule.view.interf;

import com.welbelia.utils.mvp.BaseView;

public interface InboxClassListView extends BaseView {
    void updateCountUi(int reservedCount, int inUseCount, int readyCount, int completeCount);

    void setNoticeListCountUiVisibility(boolean visibility);

    void go2EstateInfoListPage();

	void go2MerchantListPage(String merchantClass);
}
