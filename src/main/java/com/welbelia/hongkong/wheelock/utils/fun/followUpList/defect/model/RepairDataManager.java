package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.util.SparseArray;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;

/**
 * Shared data models of the defect lists and their remarks.
 */
public class RepairDataManager {

    /**
     * Model for single defect lists (detail, submit, status update, delete).
     */
    public static RepairDataModel sRepairDataModel = new RepairDataModel();

    /**
     * Shared by all callers and cleared together with the defect models in destroyAllCache.
     */
    public static RemarkDataModel sRemarkDataModel = new RemarkDataModel();

    /**
     * One model per state tab, keyed by the state's own id, so each tab keeps its own pages.
     */
    private static SparseArray<RepairDataModel> sRepairDataModel8State = new SparseArray<>();

    public static synchronized RepairDataModel getRepairDataModel8State(RepairStateBean stateBean) {
        // A null state maps to key -1, so all requests without a state share one model.
        int key = stateBean == null ? -1 : stateBean.getId();
        RepairDataModel repairDataModel = sRepairDataModel8State.get(key);
        if (repairDataModel == null) {
            repairDataModel = new RepairDataModel();
            sRepairDataModel8State.put(key, repairDataModel);
        }
        return repairDataModel;
    }

    public static synchronized void destroyAllCache() {
        sRepairDataModel.destroyAllCache();
        sRemarkDataModel.destroyAllCache();
        // The map is replaced, not cleared. Models handed out earlier keep their data but are
        // never returned again.
        sRepairDataModel8State = new SparseArray<>();
    }
}
