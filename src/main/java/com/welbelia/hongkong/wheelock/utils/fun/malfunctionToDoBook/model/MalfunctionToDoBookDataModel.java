/*
 * Supplies the to-do book details to a generic business-object manager: each override either
 * builds a request object from the current language and an argument, or turns a JSON result string
 * into beans with Gson. Multi-page lists go through one inner cache. Its list argument is set just
 * before the base class gets the cache, and the cache's first-page requester reads that argument
 * back. One extra method, for adding or updating a booking, builds its own network-only
 * ModelSource pipeline instead of going through the base class request methods.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBook;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.DeleteMalfunctionToDoBook;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.DeleteMalfunctionToDoBookArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetail;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookListArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.GetMultiMalfunctionToDoBookList;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.ModifyMalfunctionToDoBookArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.UploadMalfunctionToDoBook;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface.UploadMalfunctionToDoBookArg;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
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

/**
 * Malfunction to-do book data model; context, server option and language are read from
 * MalfunctionToDoBookModule on every call. Each state list has its own instance (see
 * MalfunctionToDoBookDataManager), so each keeps its own pages.
 */
public class MalfunctionToDoBookDataModel extends BaseBuzObjDataManager<MalfunctionToDoBookBean,
        ResultTypeBean, UploadMalfunctionToDoBookArg, DeleteMalfunctionToDoBookArg,
        GetMalfunctionToDoBookDetailArg, GetMalfunctionToDoBookDetail4EditingArg,
        GetMalfunctionToDoBookListArg, GetMalfunctionToDoBookMultiListArg, ModifyMalfunctionToDoBookArg> {

    /**
     * Built with a max size of 10. Both destroy methods replace this cache with a new one rather
     * than clearing it, so a reference taken earlier still points at the old instance and its
     * pages.
     */
    private MalfunctionToDoBookMultiPageBuzObjCache mMalfunctionToDoBookMultiPageCache =
            new MalfunctionToDoBookMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base class caches are dropped first. The fresh page cache that follows has no list
        // argument until getBuzObjMultiPageCache sets one.
        super.destroyAllCache();
        mMalfunctionToDoBookMultiPageCache = new MalfunctionToDoBookMultiPageBuzObjCache(10);
    }

    /**
     * Replaces the page cache, so the next list request starts again from page 1.
     */
    public void destroyBuzObjMultiCache() {
        mMalfunctionToDoBookMultiPageCache = new MalfunctionToDoBookMultiPageBuzObjCache(10);
    }

    /**
     * Returns whichever instance is current at the time of the call; after destroyAllCache or
     * destroyBuzObjMultiCache, callers must fetch it again to see the new cache.
     */
    public MalfunctionToDoBookMultiPageBuzObjCache getMalfunctionToDoBookMultiPageCache() {
        return mMalfunctionToDoBookMultiPageCache;
    }

    @Override
    protected Context getContext() {
        return MalfunctionToDoBookModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return MalfunctionToDoBookModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return MalfunctionToDoBookModule.getInstance().getLanguageMode();
    }

    /**
     * Inner, not static, so createFirstPageRequester can reach the outer model's getLanguageMode
     * and createGetBuzObjMultiListRequestable.
     */
    public class MalfunctionToDoBookMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionToDoBookBean> {

        /**
         * Null in a fresh cache; it is written by getBuzObjMultiPageCache before the base class
         * uses the cache.
         */
        private GetMalfunctionToDoBookMultiListArg mGetBuzObjMultiListArg;

        public MalfunctionToDoBookMultiPageBuzObjCache(int maxSize) {
            super(maxSize);
        }

        public void setGetBuzObjMultiListArg(GetMalfunctionToDoBookMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always starts at page 1 with the stored argument and the language read at the moment
            // the requester is made.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page,
                                                                   GetMalfunctionToDoBookMultiListArg arg) {
        // The requester is built from the argument and the language.
        return GetMultiMalfunctionToDoBookList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionToDoBookBean> getBuzObjMultiPageCache(GetMalfunctionToDoBookMultiListArg arg) {
        // The argument is stored on the shared cache before it is handed out, so the cache's next
        // first-page requester uses this call's argument.
        mMalfunctionToDoBookMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mMalfunctionToDoBookMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetMalfunctionToDoBookListArg arg) {
        return GetMalfunctionToDoBookList.newInstance(languageMode, arg);
    }

    @Override
    protected List<MalfunctionToDoBookBean> parseBuzObjListFromResult(String resultStr) {
        // The TypeToken keeps the generic element type, so Gson builds MalfunctionToDoBookBean
        // items instead of maps; a JSON null result yields null rather than an empty list.
        return new Gson().fromJson(resultStr, new TypeToken<ArrayList<MalfunctionToDoBookBean>>() {}.getType());
    }

    @Override
    protected MalfunctionToDoBookBean createDefaultBuzObjObservable(GetMalfunctionToDoBookDetail4EditingArg arg) {
        // The argument is not read: every new booking starts from the bean's addition instance.
        return MalfunctionToDoBookBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(MalfunctionToDoBookBean bean) {
        return new Gson().toJson(bean);
    }

    @Override
    protected MalfunctionToDoBookBean parseSingleBuzObjFromResult(String resultStr) {
        // Same Gson field mapping as serializationBuzObj, so a bean written there reads back here.
        return new Gson().fromJson(resultStr, MalfunctionToDoBookBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetMalfunctionToDoBookDetailArg arg) {
        return GetMalfunctionToDoBookDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadMalfunctionToDoBookArg arg) {
        // Adding goes through the upload request's addition factory; modification uses the same
        // request type through its modification factory.
        return UploadMalfunctionToDoBook.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteMalfunctionToDoBookArg arg) {
        return DeleteMalfunctionToDoBook.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyMalfunctionToDoBookArg arg) {
        return UploadMalfunctionToDoBook.newModificationInstance(null, languageMode, arg);
    }

    /**
     * Books a to-do visit or changes one; always asks the network.
     */
    public Observable<ResultTypeBean> AddOrUpdateMalfunctionToDoBookObservable(AddOrUpdateMalfunctionToDoBookArg arg) {
        // The request is built here directly, not through one of the base class create methods.
        HttpRequestable requestable = AddOrUpdateMalfunctionToDoBook.newInstance(getLanguageMode(), arg);
        // Chain order: parse with parseResultTypeFromResult, check validity, pass error codes to
        // the shared pre-handler, turn logging on, force network mode, then Observable() produces
        // the stream.
        return new ModelSource<>(getContext(), getServerOption(), requestable, new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String resultStr) {
                return parseResultTypeFromResult(resultStr);
            }
        })
                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean resultTypeBean) {
                        // Only a null parse result counts as invalid; a bean with any field values
                        // passes.
                        return resultTypeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }
}
