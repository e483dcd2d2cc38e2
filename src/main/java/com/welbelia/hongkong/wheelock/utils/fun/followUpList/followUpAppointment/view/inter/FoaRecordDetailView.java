/*
 * Record-detail view contract that merges user lookup, cancel-booking and house-setting states
 * with four states of its own.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.utils.mvp.BaseView;

public interface FoaRecordDetailView extends BaseView, FoaUserView, FoaCancelBookView, FoaHouseSettingView {

    /**
     * Only the content state receives data; the FoaRecord is handed in for display.
     */
    void showFoaRecordDetailUi(FoaRecord foaRecord);
    void showEmptyFoaRecordDetailUi();
    void showLoadingFoaRecordDetailUi();
    void showFailFoaRecordDetailUi();

}
