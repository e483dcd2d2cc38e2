/*
 * View contract for a paged list of appointment records that also covers user lookup and the
 * arrival step. Picking an entry hands its record back through showSelectedRepairUiAction.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.utils.mvp.BaseView;

public interface HoaRecordMultiListView extends BaseView, HoaUserView, HoaArriveView {
    
    /**
     * The flags say what kind of load started: pull-to-refresh, next page or resume, and nearby.
     */
    void showLoadingRepairListUi(boolean pullToRefresh, boolean nextPageOrResume, boolean isNearBy);
    
    void showFailRepairListUi();
    
    void showEmptyRepairListUi();

    void showRepairListUi();

    void showSelectedRepairUiAction(HandoverAppointmentRecord bean);

}
