package com.welbelia.MerchantModule.view.inter;

import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * Screen contract of a paged shop list (a class's shops or a search's results), with the newest
 * shops of the class above it. The rows are read from the presenter, so the view is only told
 * when to redraw.
 */
public interface ShopListMultiListView extends BaseView {

    /**
     * The newest shops of the class, shown above the list.
     */
    void showNewestShopListUi(ArrayList<MerchantItem> newestShopList);

    /**
     * Only the newest-shops part failed. This call says nothing about the list itself.
     */
    void showFailNewestShopListUi();

    /**
     * The presenter's list has changed.
     */
    void showShopListUi();

    /**
     * @param pullToRefresh the first page is being loaded again
     * @param getMore       a further page is being loaded
     * @param newSearch     the list was empty before this load
     */
    void showLoadingShopListUi(boolean pullToRefresh, boolean getMore, boolean newSearch);

    /**
     * The load finished without any shop.
     */
    void showEmptyShopListUi();

    void showFailShopListUi();
}
