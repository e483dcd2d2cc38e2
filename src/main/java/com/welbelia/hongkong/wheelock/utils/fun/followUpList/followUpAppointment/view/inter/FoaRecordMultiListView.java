/*
 * List view contract for FoaRecord entries, joined with the user lookup and arrival state
 * contracts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.utils.mvp.BaseView;

public interface FoaRecordMultiListView extends BaseView, FoaUserView, FoaArriveView {

    void showRepairListUi();
    void showEmptyRepairListUi();
    /**
     * Three flags let the caller report which kind of load is running; the other state callbacks
     * take none.
     */
    void showLoadingRepairListUi(boolean isRefresh, boolean isLoadMore, boolean touchLoad);
    void showFailRepairListUi();
    /**
     * Passes the chosen FoaRecord to the view.
     */
    void showSelectedRepairUiAction(FoaRecord repair);

}
