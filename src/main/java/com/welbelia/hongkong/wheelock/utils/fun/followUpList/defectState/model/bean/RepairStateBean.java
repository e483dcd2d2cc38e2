/*
 * Defines a fixed set of repair-state values, each pairing a unique id from 0 to 12 with a stage
 * code and a string resource for its label. Stage code 0 belongs only to the owner state, while
 * each of the four team groups repeats codes 1, 2 and 3 for submitted, waiting and done. The class
 * also fills a paging contract: row number and page index can be changed on each object, while the
 * id string and start tag come from the stage code and the server time.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

public class RepairStateBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RepairState";

    /**
     * Constants are single shared instances, so calling setRowNumber or setPagination on one of
     * them changes it for every holder of that constant.
     */
    public static final RepairStateBean STATE_Owner_Submitted = new RepairStateBean(0, 0, R.string.ful_defect_state_Owner_Submitted);

    public static final RepairStateBean STATE_PM_AssessmentTeam_Submitted = new RepairStateBean(1, 1, R.string.ful_defect_state_SubmitOver);
    public static final RepairStateBean STATE_PM_AssessmentTeam_toBeEvaluate = new RepairStateBean(2, 2, R.string.ful_defect_state_EvaluateWaiting);
    public static final RepairStateBean STATE_PM_AssessmentTeam_Evaluated = new RepairStateBean(3, 3, R.string.ful_defect_state_EvaluateOver);

    public static final RepairStateBean STATE_Contrator_Submitted = new RepairStateBean(4, 1, R.string.ful_defect_state_SubmitOver);
    public static final RepairStateBean STATE_Contrator_toBeProcessed = new RepairStateBean(5, 2, R.string.ful_defect_state_ProcessWaiting);
    public static final RepairStateBean STATE_Contrator_Processed = new RepairStateBean(6, 3, R.string.ful_defect_state_ProcessOver);

    public static final RepairStateBean STATE_AcceptanceTeam_Submitted = new RepairStateBean(7, 1, R.string.ful_defect_state_SubmitOver);
    public static final RepairStateBean STATE_AcceptanceTeam_toBeAcceptance = new RepairStateBean(8, 2, R.string.ful_defect_state_AcceptanceWaiting);
    public static final RepairStateBean STATE_AcceptanceTeam_Accepted = new RepairStateBean(9, 3, R.string.ful_defect_state_AcceptanceOver);

    public static final RepairStateBean STATE_CheckerTeam_Submitted = new RepairStateBean(10, 1, R.string.ful_defect_state_SubmitOver);
    public static final RepairStateBean STATE_CheckerTeam_toBeCheck = new RepairStateBean(11, 2, R.string.ful_defect_state_CheckWaiting);
    public static final RepairStateBean STATE_CheckerTeam_Checked = new RepairStateBean(12, 3, R.string.ful_defect_state_CheckOver);


    /**
     * Unique across the constants, unlike RepairStateId, which the four team groups reuse.
     */
    private final int mId;
    private int mRowNumber;
    private int mPagination;

    private int StateNameResId;
    private int RepairStateId;
    private String CurrentServerTime;


    public RepairStateBean(int id, int RepairStateId, int StateNameResId) {
        mId = id;
        this.StateNameResId = StateNameResId;
        this.RepairStateId = RepairStateId;
    }

    public int getRepairStateId() {
        return RepairStateId;
    }

    public int getStateNameResId() {
        return StateNameResId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int paginationIndex) {
        mPagination = paginationIndex;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * The paging start tag is the stored server time string, which the constructor does not set,
     * so it stays null unless assigned elsewhere in this class.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }


    /**
     * Built from the stage code rather than mId, so for example STATE_Contrator_Submitted and
     * STATE_CheckerTeam_Submitted both give "1".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(RepairStateId);
    }


    /**
     * Returns the shared waiting-for-evaluation constant (id 2, stage 2) rather than building a
     * new object.
     */
    public static RepairStateBean newAdditionInstance() {
        return STATE_PM_AssessmentTeam_toBeEvaluate;
    }

    public int getId() {
        return mId;
    }

    /**
     * Picks one of twelve values by number: 1 to 12 return obj1 to obj12, and 0, negatives or
     * anything above 12 fall back to defaultObj. For example, 5 returns obj5 and 0 returns
     * defaultObj.
     */
    public static <T> T getObj8StateId(int RepairStateId, T defaultObj, T obj1, T obj2, T obj3, T obj4, T obj5, T obj6, T obj7, T obj8, T obj9, T obj10, T obj11, T obj12) {
        switch (RepairStateId) {
            case 1:
                return obj1;
            case 2:
                return obj2;
            case 3:
                return obj3;
            case 4:
                return obj4;
            case 5:
                return obj5;
            case 6:
                return obj6;
            case 7:
                return obj7;
            case 8:
                return obj8;
            case 9:
                return obj9;
            case 10:
                return obj10;
            case 11:
                return obj11;
            case 12:
                return obj12;
            default:
                return defaultObj;
        }
    }

}
