/*
 * Connects the generic business-object data manager to the defect-list API in
 * RepairServerInterface. Its overrides turn each argument type into a request object and convert
 * DefectBean and ResultTypeBean to and from JSON with Gson. Beyond the base class's operations, it
 * exposes four result-only actions (submit check, status change, matter delete and matter update),
 * and all four go through createResultTypeObservable. Its own state is the paged list cache:
 * getBuzObjMultiPageCache stores the newest list argument on it, and destroyAllCache or
 * destroyBuzObjMultiCache swap in a new, empty one.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.CheckSubmitMalfunction;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.DeleteRepair;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.DeleteRepairArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.GetMultiRepairList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.GetRepairDetail;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.GetRepairDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.GetRepairDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.GetRepairList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.GetRepairListArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.GetRepairMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.ModifyRepairArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.UpdateDefect;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.UpdateDefectArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.UploadRepair;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface.UploadRepairArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.model.ModelSource;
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
 * Defect list data model; context, server option and language are read from FulModule on every
 * call. Each state of the list page has its own instance (see RepairDataManager), so each keeps
 * its own pages.
 */
public class RepairDataModel extends BaseBuzObjDataManager<DefectBean,
        ResultTypeBean, UploadRepairArg, DeleteRepairArg, GetRepairDetailArg,
        GetRepairDetail4EditingArg, GetRepairListArg,
        GetRepairMultiListArg, ModifyRepairArg> {

    /**
     * The size 10 is repeated in destroyAllCache and destroyBuzObjMultiCache. The inner class is
     * non-static so that it can call this model's request factory.
     */
    private RepairMultiPageBuzObjCache mRepairMultiPageCache = new RepairMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Base caches are cleared first, then the page cache is swapped for an empty one;
        // destroyBuzObjMultiCache does only the second step.
        super.destroyAllCache();
        mRepairMultiPageCache = new RepairMultiPageBuzObjCache(10);
    }

    /**
     * Replaces the page cache, so the next list request starts again from page 1.
     */
    public void destroyBuzObjMultiCache() {
        // The new instance has no list argument until getBuzObjMultiPageCache sets one on it.
        mRepairMultiPageCache = new RepairMultiPageBuzObjCache(10);
    }

    /**
     * Returns the instance that is current now. After either destroy method, a reference taken
     * earlier points to the old, detached cache.
     */
    public RepairMultiPageBuzObjCache getRepairMultiPageCache() {
        return mRepairMultiPageCache;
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

    public class RepairMultiPageBuzObjCache extends MultiPageBuzObjDataSet<DefectBean> {

        private GetRepairMultiListArg mGetBuzObjMultiListArg;

        public RepairMultiPageBuzObjCache(int maxSize) {
            super(maxSize);
        }

        public void setGetBuzObjMultiListArg(GetRepairMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always page 1, with whatever argument was last set. GetMultiRepairList reads the
            // argument's user only when the body is built, so a user set later on the same
            // argument object is still sent.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetRepairMultiListArg arg) {
        // The page given here becomes the requester's page, which is sent as the page field of its
        // request body.
        return GetMultiRepairList.getInstance(arg, languageMode, page);
    }

    @Override
    protected MultiPageBuzObjDataSet<DefectBean> getBuzObjMultiPageCache(GetRepairMultiListArg arg) {
        // Storing the argument before returning means the next first-page request is built from
        // it. Every state keeps its own model and therefore its own cache.
        mRepairMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mRepairMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetRepairListArg arg) {
        return GetRepairList.newInstance(languageMode, arg);
    }

    @Override
    protected List<DefectBean> parseBuzObjListFromResult(String resultStr) {
        // TypeToken keeps the element type DefectBean at runtime, so Gson builds DefectBean
        // objects rather than generic maps. Malformed JSON throws.
        return new Gson().fromJson(resultStr, new TypeToken<ArrayList<DefectBean>>() {}.getType());
    }

    @Override
    protected DefectBean createDefaultBuzObjObservable(GetRepairDetail4EditingArg arg) {
        // The argument, including its local-addition flag, is not read; each call gives a new
        // blank bean from DefectBean's addition factory.
        return DefectBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(DefectBean defectBean) {
        return new Gson().toJson(defectBean);
    }

    @Override
    protected DefectBean parseSingleBuzObjFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, DefectBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetRepairDetailArg arg) {
        return GetRepairDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadRepairArg arg) {
        return UploadRepair.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteRepairArg arg) {
        return DeleteRepair.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyRepairArg arg) {
        // A modify sends the same SubmitMalfunction request as a first submit, built from the
        // wrapped UploadRepairArg, so SubmitType and SubmitKey come from that inner argument.
        return UploadRepair.newAdditionInstance(languageMode, arg.getUploadRepairArg());
    }

    /**
     * The server's check before a defect list is submitted; always asks the network.
     */
    public Observable<ResultTypeBean> checkSubmitMalfunctionObservable(UploadRepairArg arg) {
        // The caller can pass the same argument object to the later submit. Only its user and
        // defect id are sent in this check.
        return createResultTypeObservable(CheckSubmitMalfunction.newInstance(getLanguageMode(), arg));
    }

    /**
     * Moves a defect list to the status the argument names; always asks the network.
     */
    public Observable<ResultTypeBean> getUpdateDefectObservable(UpdateDefectArg arg) {
        // The language is read from FulModule when this method runs and is stored in the request
        // object.
        return createResultTypeObservable(UpdateDefect.newInstance(getLanguageMode(), arg));
    }

    /**
     * Deletes one matter or matter item; always asks the network.
     */
    public Observable<ResultTypeBean> deleteMatterObservable(RepairServerInterface.DeleteMatterArg arg) {
        return createResultTypeObservable(RepairServerInterface.DeleteMatter.newInstance(getLanguageMode(), arg));
    }

    /**
     * Changes one matter item; always asks the network.
     */
    public Observable<ResultTypeBean> updateMatterObservable(RepairServerInterface.UpdateMatterArg arg) {
        return createResultTypeObservable(RepairServerInterface.UpdateMatter.newInstance(getLanguageMode(), arg));
    }

    private Observable<ResultTypeBean> createResultTypeObservable(HttpRequestable requestable) {
        // All four result-only actions share these builder settings: both log flags are switched
        // on and the source is fixed to network mode, then Observable() gives the stream that
        // callers receive.
        return createResultModelSource(requestable)
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }
}
