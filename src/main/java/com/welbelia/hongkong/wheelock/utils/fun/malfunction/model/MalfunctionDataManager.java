package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;

import java.util.ArrayList;

/**
 * Data the repair report pages share in memory while a staff member finishes a report.
 */
public class MalfunctionDataManager {

    /**
     * Callers go through this field on each use; a reference kept across destroyAllCache still
     * points at the old model.
     */
    public static MalfunctionDataModel sMalfunctionDataModel = new MalfunctionDataModel();

    public static void destroyAllCache() {
        // Replaced, not cleared, so lists handed out earlier keep their contents.
        sMalfunctionDataModel = new MalfunctionDataModel();
    }

    public static class MalfunctionDataModel {
        private MalClerkDoneDataCache mMalClerkDoneDataCache = new MalClerkDoneDataCache();

        /**
         * The data of the finish page now being filled in.
         */
        public MalClerkDoneDataCache getMalClerkDoneDataCache() {
            return mMalClerkDoneDataCache;
        }

        /**
         * Starts a new finish page with nothing picked.
         */
        public void clearMalClerkDoneDataCache() {
            mMalClerkDoneDataCache = new MalClerkDoneDataCache();
        }
    }

    /**
     * The materials picked on the material pages for the finish page, in the order picked.
     */
    public static class MalClerkDoneDataCache {
        private final ArrayList<MaterialSelectedListBean> mMaterialSelectedListBeen = new ArrayList<>();

        public void addMaterialSelectedListBeen(MaterialSelectedListBean bean) {
            // A null bean is dropped, so the list never holds null; duplicates are kept.
            if (bean != null) {
                mMaterialSelectedListBeen.add(bean);
            }
        }

        public ArrayList<MaterialSelectedListBean> getMaterialSelectedListBeen() {
            // The live list, not a copy; removals made by callers change the cache.
            return mMaterialSelectedListBeen;
        }
    }
}
