package com.welbelia.fun.universalAnnounce.view.inter;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * The activity that hosts the universal announce pages; checked in AnnounceBaseFragment#onAttach.
 * It opens the module's pages, keeps the favourites and owns the title bar.
 */
public interface AnnounceContainerView extends CaBaseContainerView,
        GoogleAnalyticsView,
        UserBadAuthorityView<UserInterface> {

    /**
     * Message of the exception AnnounceBaseFragment#onAttach throws when the host does not
     * implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现AnnounceContainerView接口";

    /**
     * The container the pages are put in; the hosting activity's layout holds it.
     */
    int mContainerResID = com.welbelia.AnnounceModule.R.id.container_fl_announce_activity_main;

    /**
     * May return null; fragments check before renewing it.
     */
    AnnounceTitleBarView getAnnounceToolBarView();

    /**
     * Called by each fragment as its view is created.
     */
    void setCurrentFragment(AnnounceBaseFragment fragment);

    /**
     * Closes the current page.
     */
    void pageBack();

    /**
     * Closes the whole module.
     */
    void exitAnnounceModule();

    /**
     * Favourites are keyed by the long notice id, while the page-opening methods below take ids as
     * strings.
     */
    void addToFavorEstate(AnnounceBean announceBean);

    boolean isInFavourite(long announceId);

    void removeFavouriteItem(long announceId);

    void showAnnounceDetailPage(Context context, String announceId);

    /**
     * AnnounceClassListFragment passes the notice class id as LocationId and the class name as
     * LocationName.
     */
    void showAnnounceVerticalListPage(Context context, String LocationId, String LocationName);

    void showAnnounceHorizontalPagerPage(Context context, String LocationId, String LocationName);
}
