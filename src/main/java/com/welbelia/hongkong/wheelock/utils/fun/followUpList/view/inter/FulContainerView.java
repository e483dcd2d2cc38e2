/*
 * Describes the activity that hosts the follow-up fragments. It combines the base container, the
 * current-user and bad-authority callbacks and page starting, and adds access to the title bar and
 * a setter for the fragment currently shown.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;

public interface FulContainerView extends CaBaseContainerView, FulUserView, UserBadAuthorityView<UserInterface>, FulPageStarterView {
    /**
     * Message for the rule that a hosting activity must extend FragmentActivity and implement this
     * interface; as an interface field it is implicitly public static final.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现FulContainerView接口";

    /**
     * Fragment的容器id，用于引导Fragment显示的
     */
    int mContainerResID = R.id.container_fl_main_ful;

    FulTitleBarView getFulToolBarView();
    /**
     * 设置当前显示的fragment
     */
    void setCurrentFragment(FulBaseFragment fragment);
}
