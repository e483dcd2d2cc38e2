/*
 * Contract for the activity hosting malfunction fragments: it swaps the current fragment and
 * exposes its title bar.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragmentV2;

/**
 * Activity依附的View层
 */
public interface MalfunctionContainerView extends CaBaseContainerView {
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现SampleContainerView接口";
    /**
     * Interface fields are static final, so this copy stays fixed even if
     * MalfunctionFragmentBuilder.mContainerResID is reassigned.
     */
    int mContainerResID = R.id.container_fl_malfunction_activity_main;

    /**
     * 用于动态变更FragmentV2
     */
    void setCurrentFragment(MalfunctionBaseFragmentV2 fragment);

    /**
     * 该Activity内的TitleBar
     */
    MalfunctionTitleBarView getSampleToolBarView();
}
