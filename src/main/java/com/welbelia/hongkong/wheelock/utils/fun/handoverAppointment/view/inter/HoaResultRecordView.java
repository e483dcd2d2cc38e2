/*
 * View contract that shows a saved appointment's summary in one call, passing the booking number,
 * dates, time, name and phone number as separate strings.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface HoaResultRecordView extends UserBadAuthorityView<UserInterface>, HoaUserView {
    void setHoaRecordInfoUi(String bookNo, String saveDate, String bookDate, String dateTime,
                            String name_ho, String telNumber);
}
