/*
 * Contract for the activity that hosts the malfunction to-do book fragments. It combines
 * container, page navigation, bad-authority and date-time picker callbacks, hands fragments its
 * title bar, and is told which fragment is current. Fragments are placed in the view with the
 * fixed container id below.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;

public interface MalfunctionToDoBookContainerView extends CaBaseContainerView,
        MalfunctionToDoBookPageStarterView,
        UserBadAuthorityView<UserInterface>,
        DateTimePickerView{

    /**
     * Warning text for a host activity that is not a FragmentActivity implementing this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY= "该fragment所在的activity必须继承自FragmentActivity，" +
            "且实现MalfunctionToDoBookContainerView接口";

    /** fragment container ID值，各容器界面必须使用该id定义的控件 **/
    int mContainerResID = R.id.containerFl_malfunction_to_do_book_activity_main;

    MalfunctionToDoBookTitleBarView getMalfunctionToDoBookToolBarView();

    void setCurrentFragment(MalfunctionToDoBookBaseFragment fragment);
}
