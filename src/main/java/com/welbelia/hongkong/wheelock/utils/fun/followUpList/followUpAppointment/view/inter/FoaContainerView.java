package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;

/**
 * Host of the follow-up appointment fragments: it lends them its title bar and the logged-in
 * owner, shows the tips, and starts the other follow-up pages.
 */
public interface FoaContainerView extends CaBaseContainerView,
        FoaTipsView,
        FoaUserView,
        FulUserView,
        UserBadAuthorityView<UserInterface>,
        FulPageStarterView {

    /** fragment container ID值，各容器界面必须使用该id定义的控件 **/
    int mContainerResID = R.id.container_fl_foa_activity_main;

    /**
     * The bar belongs to the host, not to a fragment. Fragments shown in the container reach it
     * through this method.
     */
    FoaTitleBarView getFoaToolBarView();

    /**
     * 设置当前显示的fragment
     */
    void setCurrentFragment(FoaBaseFragment fragment);
}
