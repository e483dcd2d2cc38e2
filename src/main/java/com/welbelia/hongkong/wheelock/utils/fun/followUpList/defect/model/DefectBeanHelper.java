package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

import org.joda.time.DateTime;

/**
 * Picks texts, icons and flags of a defect list according to its state and source type.
 */
public class DefectBeanHelper {

    /**
     * Returns the argument that belongs to the given DEFECT_STATE_* value; the arguments follow the
     * numeric order of the states (0 toBeSubmit, 1 SubmitOver, 2 toBeSubmitKey, 3 toBeEvaluate,
     * 4 Processing, 5 toBeAcceptance, 6 toBeCheck, 7 Completion). An unknown state is treated as
     * toBeSubmit.
     */
    public static <T> T getObj8State(int state,
                                     T toBeSubmitObj,
                                     T submitOverObj,
                                     T toBeSubmitKeyObj,
                                     T toBeEvaluateObj,
                                     T processingObj,
                                     T toBeAcceptanceObj,
                                     T toBeCheckObj,
                                     T completionObj) {
        switch (state) {
            case DefectBean.DEFECT_STATE_SubmitOver:
                return submitOverObj;
            case DefectBean.DEFECT_STATE_toBeSubmitKey:
                return toBeSubmitKeyObj;
            case DefectBean.DEFECT_STATE_toBeEvaluate:
                return toBeEvaluateObj;
            case DefectBean.DEFECT_STATE_Processing:
                return processingObj;
            case DefectBean.DEFECT_STATE_toBeAcceptance:
                return toBeAcceptanceObj;
            case DefectBean.DEFECT_STATE_toBeCheck:
                return toBeCheckObj;
            case DefectBean.DEFECT_STATE_Completion:
                return completionObj;
            // The explicit case sits with default, so unknown states share the toBeSubmit answer.
            case DefectBean.DEFECT_STATE_toBeSubmit:
            default:
                return toBeSubmitObj;
        }
    }

    /**
     * Returns pdfObj for a defect list that came as a PDF (FROM_TYPE_Pdf), normalObj otherwise.
     */
    public static <T> T getObj8FromType(DefectBean defectBean, T normalObj, T pdfObj) {
        // A null bean gets normalObj.
        if (defectBean != null && defectBean.getFromType() == DefectBean.FROM_TYPE_Pdf) {
            return pdfObj;
        }
        return normalObj;
    }

    /**
     * The state name the owner sees for the defect list.
     */
    @StringRes
    public static int getOwnerStateName(DefectBean defectBean) {
        // defectBean must not be null. For example, status 4 gives
        // ful_defect_state_ProcessWaiting.
        return getObj8State(defectBean.getStatus(),
                R.string.ful_defect_state_toBeSubmit,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_toBeSubmitKey,
                R.string.ful_defect_state_EvaluateWaiting,
                R.string.ful_defect_state_ProcessWaiting,
                R.string.ful_defect_state_AcceptanceWaiting,
                R.string.ful_defect_state_CheckWaiting,
                R.string.ful_defect_state_Completion);
    }

    /**
     * The number of matters of the list, in the text form of the list page.
     */
    public static String getMatterSumStr(Context context, DefectBean defectBean) {
        // The format string takes exactly one argument, the matter sum.
        return String.format(context.getString(R.string.ful_defect_RefSum2), defectBean.getMatterSum());
    }

    /**
     * The estimated completion for the owner: the expected number of days with the date, for
     * example "5 (2020/03/05)", when the key was handed over by appointment (submit key 1) and the
     * server gave the days; otherwise the date only.
     */
    public static String getEstimatedCompletionTimeTextForOwner(Context context, DefectBean defectBean) {
        DateTime estimatedDoneTime = defectBean.getEstimatedDoneTime();
        String estimatedDoneDays = defectBean.getEstimatedDoneDays();
        // estimatedDoneTime must be set, since both branches format it. The days count is used as
        // given, so "5" gives the expected-days text followed by the date.
        if (defectBean.getSubmitKey() == 1 && !TextUtils.isEmpty(estimatedDoneDays)) {
            // Parentheses are not pattern letters, so they appear as written around the date.
            return String.format(context.getString(R.string.ful_defect_list_expected_number_days), estimatedDoneDays)
                    + estimatedDoneTime.toString("(yyyy/MM/dd)");
        }
        return estimatedDoneTime.toString("yyyy/MM/dd");
    }
}
