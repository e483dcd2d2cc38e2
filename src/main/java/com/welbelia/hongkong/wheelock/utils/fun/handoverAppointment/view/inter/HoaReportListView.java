/*
 * View contract for a report list with four states and user lookup, plus a callback that receives
 * the report bean the user picked.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
import com.welbelia.utils.mvp.BaseView;

public interface HoaReportListView extends BaseView, HoaUserView {
    
    void showLoadingHoaReportListUi();
    
    void showFailHoaReportListUi();
    
    void showEmptyHoaReportListUi();

    void showHoaReportListUi();

    void showSelectedHoaReportUiAction(HoaReportListBean bean);
    
}
