/*
 * Shows the state of a handover appointment and, at most once per state, a tip dialog summarising
 * it. The state is fixed at construction from the cached result in HoaDataManager.sCache: booked
 * means reservation success, anything else means committed. updateDetailUI sets the state label,
 * builds the dialog message from either the selected date and slot or the stored appointment
 * record, as the cache chooses, and then marks that state as shown. The dialog also depends on the
 * flag that HoaResultPresenter sets when it is created with isRealResume true.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordStateView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class HoaResultRecordStatePresenter extends BasePresenter<HoaResultRecordStateView> {
    ArrayList<String> mDatas;
    int mArgs;
    private HoaDataManager.HandoverAppointmentCache mCache;
    private final int mResultType;

    /**
     * Reads the shared cache in the constructor, so getDateHoaResult must already be filled before
     * this presenter is created. mResultType is final and does not follow later cache changes.
     */
    public HoaResultRecordStatePresenter() {
        mCache = HoaDataManager.sCache;
        boolean isBooked = mCache.getDateHoaResult().isBooked();
        mResultType = isBooked ? HoaResultRecordInfoPresenter.STATE_RESERVATION_SUCCESS : HoaResultRecordInfoPresenter.STATE_COMMITTED;
    }


    public void updateDetailUI() {
        mCache.getHandoverAppointmentBookInfo();
        // HoaResult.getObj8HoaState picks one of the five candidates by mResultType. The first
        // three candidates are the same string, so committed and reservation-success states both
        // show the reservation-success label.
        int resTipsId = HoaResult.getObj8HoaState(mResultType
                , R.string.handover_Reservation_success
                , R.string.handover_Reservation_success
                , R.string.handover_Reservation_success
                , R.string.handover_Handover_is_successful
                , R.string.handover_evaluation_succ).intValue();

        String stateStr = getView().getResourceString(resTipsId);
        getView().setHoaStateUi(stateStr);
        // The dialog is shown only while the cache flag allows it and this state has not yet been
        // marked shown. setShowed below records it, so later calls for the same state skip the
        // dialog.
        if (!mCache.isShowed(mResultType) && mCache.isIfShowDialogInRecordStatePage()) {//显示过了就不在显示了
            //CommittedTips...
            String dateStr = mCache.getObj8ResultType(getUnCommittedDialogDateStr(), getCommittedDialogDateStr());
            String timeStr = mCache.getObj8ResultType(getUnCommittedDialogTimeStr(), getCommittedDialogTimeStr());
            // The date and then the time are filled into the resource format in that order. The
            // reservation message reuses the committed text unchanged.
            String committedTipsMsgStr = String.format(getView().getResourceString(R.string.handover_You_have_successfully_handover_appointment), dateStr, timeStr);
            //Reservation...
            String reservationTipsMsgStr =
                    committedTipsMsgStr;
            //HaState...
            String haLabelStr =
                    String.format(getView().getResourceString(R.string.handover_You_have_completed_the_handover), dateStr);
            String evaluation_succ = getView().getResourceString(R.string.handover_evaluation_succ);
            String msg = HoaResult.getObj8HoaState(mResultType
                    , committedTipsMsgStr, reservationTipsMsgStr, reservationTipsMsgStr, haLabelStr, evaluation_succ);
            // The confirm click places a call only when the state code is 4; for any other state
            // it returns without action.
            HoaAndFulTipDialogView.HoaAndFulTipDialogListener listener = new HoaAndFulTipDialogView.HoaAndFulTipDialogListener() {
                @Override
                public void onConfirmBanClick() {
                    if (mResultType != 4)
                        return;
                    getView().callPhone("55501234");
                }
            };
            getView().showHoaAndFulTipDialog(msg, listener);
            mCache.setShowed(mResultType);
        }

        // The evaluate UI is shown regardless of whether the dialog appeared.
        if (mResultType == 4) {
            getView().showHoaEvaluateUi();
        }
    }


    /**
     * Both committed-dialog getters read the saved appointment record and return an empty string
     * when none is cached, rather than failing on the missing record.
     */
    private String getCommittedDialogDateStr() {
        HandoverAppointmentRecord hhr = mCache.getHandoverHouseRecord();
        if (hhr == null)
            return "";
        return hhr.getHoaDateStr();
    }

    private String getCommittedDialogTimeStr() {
        HandoverAppointmentRecord hhr = mCache.getHandoverHouseRecord();
        if (hhr == null)
            return "";
        return hhr.getHoaTimeStr();
    }


    /**
     * Formats the selected date as yyyy-MM-dd. The slot getter below gives start-end in HH:mm, for
     * example 14:00-15:00. Each returns an empty string when no selection exists.
     */
    private String getUnCommittedDialogDateStr() {
        String result = "";
        HoaDate dateData = mCache.getSelectedHoaDate();
        if (dateData == null)
            return result;
        String date = dateData.getHandoverHouseDateTime().toString("yyyy-MM-dd");
        return date;
    }

    private String getUnCommittedDialogTimeStr() {
        String result = "";
        HoaSlotBean slotBean = mCache.getSelectedHoaSlotBean();
        if (slotBean == null)
            return result;
        DateTime startTime = slotBean.getStartTime();
        DateTime endTime = slotBean.getEndTime();

        String time = String.format("%1$s-%2$s", startTime.toString("HH:mm"), endTime.toString("HH:mm"));
        return time;
    }


}
