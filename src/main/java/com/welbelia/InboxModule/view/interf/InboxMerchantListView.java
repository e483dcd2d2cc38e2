/*
 * Screen contract for an inbox merchant list; its presenter asks it to redraw, to open one
 * merchant by list position with its class and item, or to close.
 */
package com.welbelia.InboxModule.view.interf;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.utils.mvp.BaseView;

public interface InboxMerchantListView extends BaseView {

    void updateView();

    void go2MerchantPage(int position, MerchantClass merchantsClass, MerchantItem merchantListItem);

    void closePage();
}
