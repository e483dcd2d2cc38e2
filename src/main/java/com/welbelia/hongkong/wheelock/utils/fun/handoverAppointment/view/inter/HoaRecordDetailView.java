/*
 * View contract for one appointment record's detail screen. It adds four detail states to the
 * user, cancel-booking and house-setting contracts, so one screen handles all three flows.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.utils.mvp.BaseView;

public interface HoaRecordDetailView extends BaseView, HoaUserView, HoaCancelBookView, HoaHouseSettingView {
    
    void showLoadingHoaRecordDetailUi();

    void showFailHoaRecordDetailUi();

    void showEmptyHoaRecordDetailUi();

    void showHoaRecordDetailUi(HandoverAppointmentRecord bean);
}
