package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;

import rx.Observable;
import rx_activity_result.Result;

/**
 * Host of the handover appointment fragments: it lends them its title bar and the logged-in
 * owner, shows the tips, and starts the selection page again when a booking changes.
 */
public interface HoaContainerView extends CaBaseContainerView,
        HoaTipsView,
        HoaUserView,
        UserBadAuthorityView<UserInterface>,
        UserUpdateView<HoaUserInterface> {

    /** fragment container ID值，各容器界面必须使用该id定义的控件 **/
    int mContainerResID = R.id.container_fl_hoa_activity_main;

    /**
     * Gives the hosted fragments the container's title bar to set up for their own page.
     */
    HoaTitleBarView getHoaToolBarView();

    /**
     * 设置当前显示的fragment
     */
    void setCurrentFragment(HoaBaseFragment fragment);

    /**
     * Opens the handover selection page again, for example after a cancelled booking.
     */
    void showHoaSelection(Context context, Fragment targetFragment);

    /**
     * Opens the selection page to change the given booking; the Observable brings the page's
     * result back to targetFragment.
     */
    <T extends Fragment> Observable<Result<T>> showHoaSelection4Reserve(Context context, T targetFragment,
                                                                       HandoverAppointmentRecord record);

    /**
     * Leaves the handover pages.
     */
    void exitHoaModule();
}
