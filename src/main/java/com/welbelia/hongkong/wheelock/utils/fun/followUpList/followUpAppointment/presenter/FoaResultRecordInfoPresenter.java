/*
 * Shows the details of a follow-up booking by reading the chosen date and slot from the static
 * FoaDataManager cache and pairing them with a formatted unit address. When the cached result is
 * booked, the contact details come from the current staff user. Otherwise they come from the
 * cached booking info, and nothing is shown until both a date and a slot are chosen. attachView
 * must run first, because it sets mCache and starts the lookup that fills mStaffBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class FoaResultRecordInfoPresenter extends BasePresenter<FoaResultRecordView> {

    /**
     * Set in attachView; every method below dereferences it, so none of them can run before
     * attach.
     */
    private FoaDataManager.FoaCache mCache;
    public static final int STATE_COMMITTED = 1;
    public static final int STATE_RESERVATION_SUCCESS = 2;
    public static final int STATE_HANDOVER_SUCCESS = 3;
    private String mUnitAddr;
    ArrayList<String> mDatas;
    int mArgs;
    /**
     * Filled asynchronously by the user lookup in attachView and read by showCommittedUi for the
     * name, phone and email.
     */
    private FulUserInterface mStaffBean;

    /**
     * 获取当前用户信息和缓存
     */
    @Override
    public void attachView(FoaResultRecordView view) {
        super.attachView(view);

        // Errors from this lookup are ignored, leaving mStaffBean null.
        getView().getFoaUser()
                .subscribe(new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fui) {
                        mStaffBean = fui;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        mCache = FoaDataManager.sCache;

    }

    /**
     * 转化地址并刷新预约信息界面
     */
    public void updateInfoUI() {
        // The address is rebuilt from the user's building, floor and unit on each call, before
        // either UI is chosen.
        getView().getFoaUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface fui) {

                String building = fui.getBuilding();
                String floor = fui.getFloor();
                String unit = fui.getUnit();

                mUnitAddr = Helper_address.getAddressFormatString(getContext(), building, floor, unit);

                if (mCache.getDateFoaResult().isBooked()) {
                    showCommittedUi();
                } else {
                    showUnCommittedUi();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }


    private void showCommittedUi() {


        String bookDateStr = mCache.getSelectedFoaDate().getBookDate();
        // The cached booking date string is parsed and reduced to the yyyy-MM-dd pattern.
        String outDateStr = new DateTime(bookDateStr).toString("yyyy-MM-dd");
        String timeStr = mCache.getSelectedFoaSlotBean().getStartEndTimePeriod();
        String foaOwnerName = mStaffBean.getUserName();
        String foaOwnerTel = mStaffBean.getMobilePhone();
        String foaOwnerEmail = mStaffBean.getEmail();

        getView().setFoaRecordInfoUi(outDateStr, timeStr, mUnitAddr, foaOwnerName, foaOwnerTel, foaOwnerEmail);

    }

    private void showUnCommittedUi() {

        FoaBookInfo foaBookInfo = mCache.getFoaBookInfo();
        FoaDate foaDate = mCache.getSelectedFoaDate();
        FoaSlotBean foaSlotBean = mCache.getSelectedFoaSlotBean();

        // Nothing is shown until both a date and a slot are chosen; a missing booking info yields
        // empty owner fields instead.
        if (foaDate != null && foaSlotBean != null) {
            String bookingData = getHandoverHouseDateTime().toString("yyyy-MM-dd");
            // This produces a range such as 09:00-10:30 from the slot's start and end times.
            String bookingTimeLoc = String.format("%1$s-%2$s"
                    , foaSlotBean.getStartTime().toString("HH:mm")
                    , foaSlotBean.getEndTime().toString("HH:mm")
            );
            String foaOwnerName = (foaBookInfo == null) ? "" : foaBookInfo.getOwnerName();
            String foaOwnerTel = (foaBookInfo == null) ? "" : foaBookInfo.getTel();
            String foaOwnerEmail = (foaBookInfo == null) ? "" : foaBookInfo.getEmail();

            getView().setFoaRecordInfoUi(bookingData, bookingTimeLoc, mUnitAddr
                    , foaOwnerName, foaOwnerTel, foaOwnerEmail);
        }
    }


    /**
     * 已选日期的交楼时间，未选时返回当前时间
     */
    public DateTime getHandoverHouseDateTime() {
        // Falls back to the current moment when no date has been chosen.
        FoaDate foaDate = mCache.getSelectedFoaDate();
        if (foaDate == null) {
            return DateTime.now();
        }

        return foaDate.getHandoverHouseDateTime();
    }

}
