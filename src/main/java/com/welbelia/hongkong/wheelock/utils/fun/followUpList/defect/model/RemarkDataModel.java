/*
 * Binds the generic business-object data manager to the remark API. Each override either builds a
 * request object from RemarkServerInterface or converts between RemarkBean and JSON with Gson.
 * Context, server option and language come from the FulModule singleton at the moment they are
 * asked for, so a change there shows up in the next request. The only state of its own is the page
 * cache: getBuzObjMultiPageCache replaces its list argument on every call, and destroyAllCache
 * swaps in a new, empty cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.DeleteRemark;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.DeleteRemarkArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.GetMultiRemarkList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.GetRemarkDetail;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.GetRemarkDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.GetRemarkDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.GetRemarkList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.GetRemarkListArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.GetRemarkMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.ModifyRemarkArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.UploadRemark;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RemarkServerInterface.UploadRemarkArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data model of the remarks on a defect list; context, server option and language are read from
 * FulModule on every call.
 */
public class RemarkDataModel extends BaseBuzObjDataManager<RemarkBean,
        ResultTypeBean, UploadRemarkArg, DeleteRemarkArg, GetRemarkDetailArg,
        GetRemarkDetail4EditingArg, GetRemarkListArg,
        GetRemarkMultiListArg, ModifyRemarkArg> {

    /**
     * Paged remark list. The inner class needs this outer instance to build its requests. The size
     * 10 passed here is repeated in destroyAllCache, so both places must change together.
     */
    private RemarkMultiPageBuzObjCache mRemarkMultiPageCache = new RemarkMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base class's clearing runs first. The page cache is then replaced by a new instance
        // rather than cleared, so a caller still holding the old cache keeps its pages while the
        // model starts afresh.
        super.destroyAllCache();
        mRemarkMultiPageCache = new RemarkMultiPageBuzObjCache(10);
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

    /**
     * Page set that builds its first-page request through the outer model, using the language and
     * the list argument that are current when the request is created.
     */
    public class RemarkMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RemarkBean> {

        private GetRemarkMultiListArg mGetBuzObjMultiListArg;

        public RemarkMultiPageBuzObjCache(int maxSize) {
            super(maxSize);
        }

        public void setGetBuzObjMultiListArg(GetRemarkMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always asks for page 1. If setGetBuzObjMultiListArg was never called, a null
            // argument is passed on unchanged.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetRemarkMultiListArg arg) {
        return GetMultiRemarkList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<RemarkBean> getBuzObjMultiPageCache(GetRemarkMultiListArg arg) {
        // The argument is stored on the shared cache before the cache is returned, so the
        // first-page request uses the latest argument. Two calls with different arguments share
        // one cache, and the second argument wins.
        mRemarkMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mRemarkMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetRemarkListArg arg) {
        return GetRemarkList.newInstance(languageMode, arg);
    }

    @Override
    protected List<RemarkBean> parseBuzObjListFromResult(String resultStr) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<RemarkBean> at
        // runtime, which a plain class literal would lose to erasure. A JSON array of two objects
        // yields a two-element list, and malformed JSON throws Gson's JsonSyntaxException.
        return new Gson().fromJson(resultStr, new TypeToken<ArrayList<RemarkBean>>() {}.getType());
    }

    @Override
    protected RemarkBean createDefaultBuzObjObservable(GetRemarkDetail4EditingArg arg) {
        // The argument is ignored; every call returns a fresh RemarkBean from its addition
        // factory.
        return RemarkBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(RemarkBean remarkBean) {
        // A new Gson is made per call, so Gson's defaults apply, including leaving out fields that
        // are null.
        return new Gson().toJson(remarkBean);
    }

    @Override
    protected RemarkBean parseSingleBuzObjFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, RemarkBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetRemarkDetailArg arg) {
        return GetRemarkDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadRemarkArg arg) {
        return UploadRemark.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteRemarkArg arg) {
        return DeleteRemark.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyRemarkArg arg) {
        return UploadRemark.newModificationInstance(null, languageMode, arg);
    }
}
