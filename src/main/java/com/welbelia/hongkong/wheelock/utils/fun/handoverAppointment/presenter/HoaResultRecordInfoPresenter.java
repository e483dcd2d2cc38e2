/*
 * Builds the details of a handover appointment that has been chosen but not yet committed. The
 * unit address comes from the view's user; the date, time slot and owner contact come from
 * HoaDataManager.sCache. attachView must run before updateInfoUI, because it stores the shared
 * cache that showUnCommittedUi and getHandoverHouseDateTime read. The address strings are computed
 * when the user observable emits, and the info UI is then pushed to the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class HoaResultRecordInfoPresenter extends BasePresenter<HoaResultRecordView> {
    ArrayList<String> mDatas;
    int mArgs;

    private HoaDataManager.HandoverAppointmentCache mCache;
    private HoaUserInterface mStaffBean;
    private String mUnitAddr;
    private String mUnitAddrClerk;

    @Override
    public void attachView(HoaResultRecordView view) {
        super.attachView(view);
        // The user emitted here is kept in mStaffBean. Errors from the observable are swallowed,
        // leaving mStaffBean unchanged.
        getView().getHoaUser()
                .subscribe(new Action1<HoaUserInterface>() {
                    @Override
                    public void call(HoaUserInterface hua) {
                        mStaffBean = hua;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // The shared cache is captured here, and every later method of this presenter reads it, so
        // they must not be called before attachView.
        mCache = HoaDataManager.sCache;
    }


    public void updateInfoUI() {
        getView().getHoaUser()
                .subscribe(new Action1<HoaUserInterface>() {
                    @Override
                    public void call(HoaUserInterface hua) {
                        String building = hua.getBuilding();
                        String unit = hua.getUnit();
                        String floor = hua.getFloor();
                        // Two forms of the address are kept. The display form needs the Android
                        // context; the clerk form needs none and is read later through
                        // getUnitAddrClerk.
                        mUnitAddr = Helper_address.getAddressFormatString(getContext(), building, floor, unit);
                        mUnitAddrClerk = Helper_address.getAddressClerkFormatString(building, floor, unit);
                        showUnCommittedUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

    }

    private void showUnCommittedUi() {
        HandoverAppointmentBookInfo hhBookInfo = mCache.getHandoverAppointmentBookInfo();//为了显示数据
        HoaDate dateData = mCache.getSelectedHoaDate();
        HoaSlotBean slotBean = mCache.getSelectedHoaSlotBean();
        // Nothing is shown until both a date and a slot have been selected. Missing booking info,
        // on the other hand, only blanks name, phone and email.
        if (dateData == null || slotBean == null)
            return;
        String dateStr = getHandoverHouseDateTime().toString("yyyy-MM-dd");
        // A slot from 09:30 to 10:00 gives timeStr "09:30-10:00"; the date uses yyyy-MM-dd.
        String timeStr = String.format("%1$s-%2$s",
                slotBean.getStartTime().toString("HH:mm"),
                slotBean.getEndTime().toString("HH:mm"));
        String name = hhBookInfo == null ? "" : hhBookInfo.getOwnerName();
        String phone = hhBookInfo == null ? "" : hhBookInfo.getTel();
        String email = hhBookInfo == null ? "" : hhBookInfo.getEmail();
        getView().setHoaRecordInfoUi(dateStr, timeStr, mUnitAddr,
                name, phone, email);
    }

    public String getUnitAddrClerk() {
        return mUnitAddrClerk;
    }


    /**
     * Returns the current moment when no date is selected, so callers get now instead of failing
     * on a missing selection.
     */
    public DateTime getHandoverHouseDateTime() {
        HoaDate dateData = mCache.getSelectedHoaDate();
        if (dateData == null)
            return DateTime.now();
        DateTime result = dateData.getHandoverHouseDateTime();
        return result;
    }


    /**
     * Result-state codes shared with HoaResultRecordStatePresenter. That presenter picks the
     * committed or reservation-success value from the cached booking result.
     */
    public static final int STATE_COMMITTED = 1;
    public static final int STATE_RESERVATION_SUCCESS = 2;
    public static final int STATE_HANDOVER_SUCCESS = 3;

}
