package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Screen contract of one class's paged notice list. The rows are read from the presenter, so the
 * view is only told when to redraw.
 */
public interface AnnounceItemListView<T extends UserInterface> extends BaseView, UserBadAuthorityView<T> {

    /**
     * @param firstPage     true while nothing has been loaded yet
     * @param pullToRefresh true while a request is running
     * @param loadMore      true once the last page has been reached
     */
    void showLoadingAnnounceItemListUi(boolean firstPage, boolean pullToRefresh, boolean loadMore);

    /**
     * No rows are passed in. The view reads them again from the presenter and redraws.
     */
    void updateAnnounceItemListUi();

    /**
     * There are no rows at all. This is distinct from a failed request.
     */
    void showEmptyAnnounceItemListUi();

    void showFailAnnounceItemListUi();
}
