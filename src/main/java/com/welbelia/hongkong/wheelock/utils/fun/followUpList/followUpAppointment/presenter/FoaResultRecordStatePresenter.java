/*
 * Drives the result screen shown after a follow-up appointment step, reading all its data from the
 * shared FoaDataManager.sCache. updateDetailUI first sets the state label. If the cache says the
 * tip dialog belongs on this page and has not yet been shown for this result type, it then builds
 * a message from either the pending selection or the saved record, shows it, and marks it shown.
 * The private helpers turn cached date, slot and record objects into display strings and fall back
 * to empty text when an object is missing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

public class FoaResultRecordStatePresenter extends BasePresenter<FoaResultRecordStateView> {
    private FoaDataManager.FoaCache mCache = FoaDataManager.sCache;
    /**
     * Fixed once per instance by the initializer below: 2 when the cached date result is booked, 1
     * otherwise.
     */
    private final int mResultType;

    {
        // Must stay below the mCache declaration: initializers run in textual order, and the
        // compiler rejects a read of mCache before it is declared.
        mResultType = (mCache.getDateFoaResult().isBooked())? 2: 1;
    }

    int mArgs;
    ArrayList<String> mDatas;

    public FoaResultRecordStatePresenter() {
        super();

    }

    public void updateDetailUI(){
        mCache.getFoaBookInfo();

        // Passes mResultType and five candidate string resources to FoaResult.getObj8FoaState; the
        // first three candidates are the same booking-success text.
        int stateStringResId = FoaResult.getObj8FoaState(mResultType,
                R.string.handover_Reservation_success,
                R.string.handover_Reservation_success,
                R.string.handover_Reservation_success,
                R.string.handover_Handover_is_successful,
                R.string.handover_evaluation_succ);
        String foaStateString = getView().getResourceString(stateStringResId);
        getView().setFoaStateUi(foaStateString);

        // show tips dialog
        if (!mCache.isShowed(mResultType) && mCache.isIfShowDialogInRecordStatePage()){
            // getObj8ResultType chooses between the pending selection (uncommitted) and the saved
            // handover record (committed). Both helpers run before the choice is made, and each
            // gives an empty string when its source is null.
            String committedDateStr = mCache.getObj8ResultType(getUnCommittedDialogDateStr(), getCommittedDialogDateStr());
            String committedTimeStr = mCache.getObj8ResultType(getUnCommittedDialogTimeStr(), getCommittedDialogTimeStr());
            // The booking message takes the date and the time range; the handover message takes
            // only the date.
            String isBookATempMessages = String.format(getView().getResourceString(R.string.handover_You_have_successfully_handover_appointment), committedDateStr, committedTimeStr);
            String isHandedOverTempMessages = String.format(getView().getResourceString(R.string.handover_You_have_completed_the_handover), committedDateStr);
            String isEvaluationInStr = getView().getResourceString(R.string.handover_evaluation_succ);
            // The first three choices share the booking text.
            String messages = FoaResult.getObj8FoaState(mResultType,
                    isBookATempMessages,
                    isBookATempMessages,
                    isBookATempMessages,
                    isHandedOverTempMessages,
                    isEvaluationInStr);


            // Dials the fixed number only when the result type is 4; for any other type the
            // confirm callback does nothing.
            HoaAndFulTipDialogView.FoaAndFulTipDialogListener tipDialogListener = new HoaAndFulTipDialogView.FoaAndFulTipDialogListener() {
                @Override
                public void onConfirmBanClick() {
                    if (mResultType == 4)
                        getView().callPhone("12345678");
                }
            };
            getView().showFoaAndFulTipDialog(messages, tipDialogListener);
            // Recorded after the dialog is requested, so the isShowed check suppresses the dialog
            // on later calls for the same result type.
            mCache.setShowed(mResultType);
        }

        if (mResultType == 3){
            return ;
        }else if (mResultType == 4){
            getView().showFoaEvaluateUi();
            return ;
        }
    }


    private String getCommittedDialogDateStr(){
        final FoaRecord foaRecord = mCache.getHandoverHouseRecord();
        if (foaRecord == null)
            return "";
        return foaRecord.getFoaDateStr();
    }

    private String getCommittedDialogTimeStr(){
        final FoaRecord foaRecord = mCache.getHandoverHouseRecord();
        if (foaRecord == null)
            return "";
        return foaRecord.getFoaTimeStr();
    }

    /**
     * The selected date formatted as yyyy-MM-dd, or empty when no date is selected.
     */
    private String getUnCommittedDialogDateStr(){
        final FoaDate foaDate = mCache.getSelectedFoaDate();
        if (foaDate == null)
            return "";
        return foaDate.getHandoverHouseDateTime().toString("yyyy-MM-dd");
    }
    /**
     * The selected slot as a 24-hour range: a start of 09:00 and an end of 10:30 give
     * "09:00-10:30". Empty when no slot is selected.
     */
    private String getUnCommittedDialogTimeStr(){
        final FoaSlotBean foaSlotBean = mCache.getSelectedFoaSlotBean();
        if (foaSlotBean == null)
            return "";
        return String.format("%1$s-%2$s", foaSlotBean.getStartTime().toString("HH:mm"),
                foaSlotBean.getEndTime().toString("HH:mm"));
    }

}
