package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * Screen contract of the notice class list; the user type T comes with the bad-authority handling.
 */
public interface AnnounceClassListView<T extends UserInterface> extends BaseView, UserBadAuthorityView<T> {

    /**
     * Shown while the class list is being requested.
     */
    void showPageLoadingUi();

    void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> list);

    /**
     * Shown when the server has no class to list.
     */
    void showEmptyAnnounceClassListUi();

    /**
     * Shown when the request failed, as distinct from an answer that holds no classes.
     */
    void showFailAnnounceClassListUi();
}
