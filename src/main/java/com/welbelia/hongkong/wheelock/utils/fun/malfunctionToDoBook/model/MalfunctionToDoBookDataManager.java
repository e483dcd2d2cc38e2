package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

import android.util.SparseArray;

/**
 * Shared data models of the malfunction to-do book.
 */
public class MalfunctionToDoBookDataManager {

    /**
     * Model for single to-do books (detail, booking).
     */
    public static MalfunctionToDoBookDataModel sMalfunctionToDoBookDataModel = new MalfunctionToDoBookDataModel();

    /**
     * Model of the location check, kept apart so its pages do not mix with a state list.
     */
    public static MalfunctionToDoBookDataModel sMalfunctionToDoBookDataModel3 = new MalfunctionToDoBookDataModel();

    /**
     * One model per to-do state id, so each state list keeps its own pages.
     */
    private static SparseArray<MalfunctionToDoBookDataModel> sDataModel8StateId = new SparseArray<>();

    /**
     * Synchronized so two threads asking for the same id get one shared model. A model is created
     * on the first ask for an id.
     */
    public static synchronized MalfunctionToDoBookDataModel getMalfunctionToDoBookDataModel8Id(int malfunctionToDoBookStateId) {
        MalfunctionToDoBookDataModel dataModel = sDataModel8StateId.get(malfunctionToDoBookStateId);
        if (dataModel == null) {
            dataModel = new MalfunctionToDoBookDataModel();
            sDataModel8StateId.put(malfunctionToDoBookStateId, dataModel);
        }
        return dataModel;
    }

    public static synchronized void destroyAllCache() {
        // The two fixed models are public fields, so they are cleared in place.
        sMalfunctionToDoBookDataModel.destroyAllCache();
        sMalfunctionToDoBookDataModel3.destroyAllCache();
        // The map is replaced, not cleared. A model a caller still holds keeps its data, but it is
        // no longer handed out for its id.
        sDataModel8StateId = new SparseArray<>();
    }
}
