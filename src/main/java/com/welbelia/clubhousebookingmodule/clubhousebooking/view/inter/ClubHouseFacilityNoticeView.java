/*
 * Receives the loaded clubhouse booking notice to display, and inherits
 * HkBadAuthorityHandlerView's callbacks.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * The page showing the clubhouse booking notice.
 */
public interface ClubHouseFacilityNoticeView extends HkBadAuthorityHandlerView {

    void updateNoticeDetail(ClubHouseBookingNoticeBean clubHouseBookingNoticeBean);
}
