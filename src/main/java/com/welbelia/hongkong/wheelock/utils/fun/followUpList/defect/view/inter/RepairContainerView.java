package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;

/**
 * Host of the defect (repair) fragments: it lends them its title bar, the logged-in user, the
 * date-time pickers and the follow-up page starters. Fragments rely on their activity being a
 * FragmentActivity that implements this interface.
 */
public interface RepairContainerView extends CaBaseContainerView,
        FulUserView,
        UserBadAuthorityView<UserInterface>,
        FulPageStarterView,
        DateTimePickerView1 {

    /** fragment container ID值，各容器界面必须使用该id定义的控件 **/
    int mContainerResID = R.id.container_fl_repair_activity_main;

    /**
     * Gives the shared title bar, so each fragment can set its own title and buttons.
     */
    RepairTitleBarView getRepairToolBarView();

    /**
     * 设置当前显示的fragment
     */
    void setCurrentFragment(RepairBaseFragment fragment);
}
