package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * 功能：电商业务整合，用于容纳电商页面跳转业务
 */

public interface EcIntegralContainerView extends CaBaseContainerView,
        EcIntegralPageStarterView,
        UserBadAuthorityView<UserInterface>,
        GoogleAnalyticsView {

    /**
     * 该fragment所在的activity必须继承自FragmentActivity，且实现EcIntegralContainerView接口
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现EcIntegralContainerView接口";

    /*
     * 获取容器resId,该resId为fragment显示时所在的容器限制id
     */
    int mContainerResID = R.id.container_fl_ec_integral_manager_activity_main;

    /**
     * 设置当前显示的碎片
     * @param fragment 被采用的碎片
     */
    void setCurrentFragment(EcIntegralBaseFragment fragment);

    /**
     * 获取程序操作栏
     * @return EcIntegralTitleBarView
     */
    EcIntegralTitleBarView getEcIntegralToolBarView();
}
