/*
 * Supplies the work-issue pieces that BaseBuzObjDataManager is built around: request factories for
 * list, multi-page list, detail, upload, delete and edit, plus Gson parsers and a serializer for
 * WorkIssueBean and ResultTypeBean. Context, server option and locale are read from the
 * WorkTrayIssueModule singleton on every call, so that module must be initialized first. One
 * multi-page cache holds paged results, and each multi-list lookup stores its arg on that cache so
 * the cache can build its own first-page request. getOtherWorkIssueObservable builds a separate
 * memory-first ModelSource for a single issue.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.DeleteWorkIssue;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.DeleteWorkIssueArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.EditWorkIssue;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.EditWorkIssueArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.GetWorkIssueDetail;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.GetWorkIssueDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.GetWorkIssueDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.GetWorkIssueListArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.GetWorkIssueMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.UploadWorkIssue;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface.UploadWorkIssueArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class WorkIssueDataModel extends BaseBuzObjDataManager<WorkIssueBean,
        ResultTypeBean,UploadWorkIssueArg, DeleteWorkIssueArg, GetWorkIssueDetailArg,
        GetWorkIssueDetail4EditingArg, GetWorkIssueListArg,
        GetWorkIssueMultiListArg, EditWorkIssueArg> {

    private static final  String TAG = WorkIssueDataModel.class.getSimpleName();
    /**
     * Both destroy methods replace this object rather than emptying it, so any reference already
     * handed out keeps the old contents.
     */
    public  WorkIssueMultiPageBuzObjCache mWorkIssueMultiPageCache = new  WorkIssueMultiPageBuzObjCache(10);


    @Override
    public void destroyAllCache(){
        // The base caches are cleared first; the fresh multi-page cache also drops the multi-list
        // arg stored on the old one.
        super.destroyAllCache();
        mWorkIssueMultiPageCache= new  WorkIssueMultiPageBuzObjCache(10);
    }


    @Override
    protected Context getContext() {
        // This is read on every call, so changes to the module's settings are seen without
        // rebuilding this model.
        return WorkTrayIssueModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return WorkTrayIssueModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return WorkTrayIssueModule.getInstance().getLanguageMode();
    }


    public void destroyBuzObjMultiCache() {
        mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);
    }

    public WorkIssueMultiPageBuzObjCache getWorkIssueMultiPageCache() {
        return mWorkIssueMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int updatedSeqId, GetWorkIssueMultiListArg arg) {
        // updatedSeqId is not used here; the request depends only on arg and languageMode.
        return  WorkIssueServerInterface.GetMultiWorkIssueList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkIssueBean> getBuzObjMultiPageCache(GetWorkIssueMultiListArg arg) {
        // The arg must be stored before the cache is returned, because createFirstPageRequester
        // reads it. The cache is shared, so the most recent caller's arg replaces any earlier one.
        mWorkIssueMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mWorkIssueMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetWorkIssueListArg arg) {
        return WorkIssueServerInterface.GetWorkIssueList.newInstance(languageMode, arg);
    }

    @Override
    protected List<WorkIssueBean> parseBuzObjListFromResult(String resultStr) {
        // Expects a JSON array; each element is mapped onto WorkIssueBean fields by Gson.
        List<WorkIssueBean> dataList = new Gson().fromJson(resultStr, new TypeToken<ArrayList<WorkIssueBean>>() {}.getType());
        return dataList;
    }

    @Override
    protected WorkIssueBean createDefaultBuzObjObservable(GetWorkIssueDetail4EditingArg arg) {
        // The arg is ignored; each call yields a new empty bean.
        return new WorkIssueBean();
    }

    /**
     * An inner, non-static class, so it can call the enclosing model's getLanguageMode and request
     * factory.
     */
    public class WorkIssueMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkIssueBean> {

        private GetWorkIssueMultiListArg mGetBuzObjMultiListArg;


        public  WorkIssueMultiPageBuzObjCache(int maxSize) {
            super(maxSize);
        }

        public void setGetBuzObjMultiListArg(GetWorkIssueMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = getLanguageMode();
            // Always asks for sequence 1 with the current locale; if setGetBuzObjMultiListArg was
            // never called, the arg passed is null.
            MutiPageRequester mutiPageRequester =createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
            return mutiPageRequester;
        }
    }

    @Override
    protected String serializationBuzObj(WorkIssueBean workIssueBean) {
        return  new Gson().toJson(workIssueBean);
    }

    @Override
    protected WorkIssueBean parseSingleBuzObjFromResult(String resultStr) {
        return  new Gson().fromJson(resultStr, WorkIssueBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetWorkIssueDetailArg arg) {
        return GetWorkIssueDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadWorkIssueArg arg) {
        // Uses the addition variant of the upload request.
        return UploadWorkIssue.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteWorkIssueArg arg) {
        return DeleteWorkIssue.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EditWorkIssueArg arg) {
        // Built directly from arg; languageMode is not passed to this request.
        return new EditWorkIssue(arg);
    }


    public Observable<WorkIssueBean> getOtherWorkIssueObservable(String workIssueId) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        Func1<String, WorkIssueBean> parseFactory = new Func1<String, WorkIssueBean>() {
            @Override
            public WorkIssueBean call(String resultStr) {
                List<WorkIssueBean> dataList = new Gson().fromJson(resultStr, new TypeToken<ArrayList<WorkIssueBean>>() {}.getType());
                // Only the first element of the returned array is kept; an empty array makes
                // get(0) throw inside the parse step.
                return dataList.get(0);
            }
        };

        // Results count as valid only when non-null; server error codes go through the shared
        // pre-handler first, both log flags are on, and memory-first mode is selected.
        Observable<WorkIssueBean> observable = new ModelSource<>(context, serverOption,
                null, parseFactory)
                .setIsDataValidFun(new Func1<WorkIssueBean, Boolean>() {
                    @Override
                    public Boolean call(WorkIssueBean unit) {
                        return unit != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MEMORY_FIRST).Observable();
        return observable;
    }

}
