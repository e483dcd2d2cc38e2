/*
 * Report list view contract with user lookup added; four no-argument state callbacks plus one that
 * carries a single FoaReportListBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaReportListBean;
import com.welbelia.utils.mvp.BaseView;

public interface FoaReportListView extends BaseView, FoaUserView {

    void showFoaReportListUi();
    void showEmptyFoaReportListUi();
    void showLoadingFoaReportListUi();
    void showFailFoaReportListUi();
    void showSelectedFoaReportUiAction(FoaReportListBean report);

}
