/*
 * Supplies the hooks BaseBuzObjDataManager calls to fetch, parse, upload, modify and delete
 * HoaStateBean objects, pairing each operation with a request class and using Gson to turn server
 * JSON into beans. Context, server option and locale are read from FulModule.getInstance() on
 * every call. The multi-page cache handed to the base class is one shared instance;
 * getBuzObjMultiPageCache sets its list argument just before returning it, so its first-page
 * requester uses whatever argument was set last. The list of selectable states is built locally,
 * not requested.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.DeleteRepairState;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.DeleteRepairStateArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetMultiRepairStateList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateDetail;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.ModifyRepairStateArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.UploadRepairState;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.UploadRepairStateArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface.GetHoaStateList;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface.GetHoaStateListArg;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * The nine type arguments fix, in order, the bean, the result bean, and the argument types for
 * upload, delete, detail, detail-for-editing, list, multi-page list and modify; each
 * create...Requestable override below receives the matching one.
 */
public class HoaStateDataModel extends BaseBuzObjDataManager<
        HoaStateBean,
        ResultTypeBean,
        UploadRepairStateArg,
        DeleteRepairStateArg,
        GetRepairStateDetailArg,
        GetRepairStateDetail4EditingArg,
        GetHoaStateListArg,
        GetRepairStateMultiListArg,
        ModifyRepairStateArg> {

    private static final String TAG = HoaStateDataModel.class.getSimpleName();

    /**
     * Replaced with a new instance, never cleared in place, by the constructor and both reset
     * methods, so a caller still holding the old object keeps its pages; fetch it again through
     * getRepairStateMultiPageCache after a reset.
     */
    public RepairStateMultiPageBuzObjCache mRepairStateMultiPageCache;

    @Override
    public void destroyAllCache() {
        // Base caches go first, then a fresh cache with page size 10 replaces the old one, which
        // also drops any list argument set on it.
        super.destroyAllCache();
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return FulModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    public HoaStateDataModel() {
        // Starting with a cache here means getBuzObjMultiPageCache never finds the field null.
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    public void destroyBuzObjMultiCache() {
        // Resets only the multi-page cache; unlike destroyAllCache, the base class caches stay as
        // they are.
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    /**
     * Non-static inner class, so each cache reaches this data model's getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class RepairStateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<HoaStateBean> {

        public RepairStateMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        /**
         * Null in a new cache until getBuzObjMultiPageCache sets it.
         */
        private GetRepairStateMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(GetRepairStateMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = getLanguageMode();
            // Page 1 is passed, but createGetBuzObjMultiListRequestable builds the request from
            // the argument and locale alone.
            return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    public RepairStateMultiPageBuzObjCache getRepairStateMultiPageCache() {
        return mRepairStateMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, GetRepairStateMultiListArg arg) {
        return GetMultiRepairStateList.getInstance(arg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<HoaStateBean> getBuzObjMultiPageCache(
            GetRepairStateMultiListArg getBuzObjMultiListArg) {
        // A later call with a different argument changes what this same cache object requests
        // next, for every holder of it.
        mRepairStateMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRepairStateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, GetHoaStateListArg getBuzObjListArg) {
        return GetHoaStateList.newInstance(locale, getBuzObjListArg);
    }

    @Override
    protected List<HoaStateBean> parseBuzObjListFromResult(String result) {
        Gson gson = new Gson();
        // The TypeToken keeps the element type so Gson builds HoaStateBean items rather than maps;
        // malformed JSON makes Gson throw JsonSyntaxException.
        List<HoaStateBean> repairStateList = gson.fromJson(result, new TypeToken<ArrayList<HoaStateBean>>() {
        }.getType());
        return repairStateList;
    }

    @Override
    protected HoaStateBean createDefaultBuzObjObservable(GetRepairStateDetail4EditingArg detailEditingArg) {
        // The blank bean comes from newAdditionInstance locally; no request is made.
        HoaStateBean bean = HoaStateBean.newAdditionInstance();
        return bean;
    }

    @Override
    protected String serializationBuzObj(HoaStateBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected HoaStateBean parseSingleBuzObjFromResult(String result) {
        HoaStateBean bean = new Gson().fromJson(result, HoaStateBean.class);
        return bean;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, GetRepairStateDetailArg getBuzObjDetailArg) {
        return GetRepairStateDetail.newInstance(locale, getBuzObjDetailArg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        ResultTypeBean resultTypeBean = new Gson().fromJson(result, ResultTypeBean.class);
        return resultTypeBean;
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadRepairStateArg uploadBuzObjArg) {
        // Uses the addition factory of UploadRepairState; createModifyBuzObjRequestable goes
        // through the same class's modification factory.
        return UploadRepairState.newAdditionInstance(languageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteRepairStateArg deleteBuzObjArg) {
        return DeleteRepairState.newInstance(languageMode, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyRepairStateArg modifyBuzObjArg) {
        // Modification goes through UploadRepairState with null as the first factory argument.
        return UploadRepairState.newModificationInstance(null, languageMode, modifyBuzObjArg);
    }

    // Returns a fixed list of states; the argument is not used
    public Observable<ArrayList<HoaStateBean>> getRepairStateListObservable(GetHoaStateListArg info) {
        // A new list on each call, holding STATE_book_succ, STATE_ho_succ and STATE_book_cancel in
        // that order; the elements are shared constants, so changing one changes it for every
        // caller.
        ArrayList<HoaStateBean> repairStateList = new ArrayList<HoaStateBean>();
        repairStateList.add(HoaStateBean.STATE_book_succ);
        repairStateList.add(HoaStateBean.STATE_ho_succ);
        repairStateList.add(HoaStateBean.STATE_book_cancel);
        // Observable.just emits the list once and then completes.
        return Observable.just(repairStateList);
    }
}
