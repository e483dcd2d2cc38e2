/*
 * Contract the announce host activity fulfils for its fragments. Besides the tracking and
 * user-authority calls, it hands out the shared title bar and accepts the fragment that should
 * receive back presses and activity results.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * fragment所在的activity，在onAttach method中類型檢查，實現此接口。
 *
 */
public interface AnnounceContainerView extends CaBaseContainerView,
        GoogleAnalyticsView,
        UserBadAuthorityView<UserInterface> {

    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现AnnounceContainerView接口";

    /**
     * Interface fields are implicitly static and final. This is the same container id that
     * AnnounceActivity exposes.
     */
    int mContainerResID = R.id.container_fl_announce_activity_main;


    AnnounceTitleBarView getAnnounceToolBarView();

    void setCurrentFragment(AnnounceBaseFragment fragment);
}
