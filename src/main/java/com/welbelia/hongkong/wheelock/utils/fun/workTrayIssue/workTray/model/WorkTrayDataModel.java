/*
 * Gives a generic business-object manager the work tray details. These are factories that build
 * list, detail, upload, delete and edit requests from the language and an argument, plus Gson
 * parsing of result strings into beans. An inner multi-page cache is also kept.
 * getBuzObjMultiPageCache stores the latest multi-list argument on that shared cache before
 * returning it, and the cache's first-page requester reads the argument back. destroyAllCache
 * drops the base class caches and swaps in a fresh page cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.DeleteWorkTray;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.DeleteWorkTrayArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.EditWorkTray;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.EditWorkTrayArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.GetWorkTrayDetail;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.GetWorkTrayDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.GetWorkTrayDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.GetWorkTrayListArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.GetWorkTrayMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.UploadWorkTray;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface.UploadWorkTrayArg;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Work tray data model; context, server option and language are read from WorkTrayIssueModule on
 * every call, so changes there apply without rebuilding this object.
 */
public class WorkTrayDataModel extends BaseBuzObjDataManager<WorkTrayBean,
        ResultTypeBean, UploadWorkTrayArg, DeleteWorkTrayArg, GetWorkTrayDetailArg,
        GetWorkTrayDetail4EditingArg, GetWorkTrayListArg,
        GetWorkTrayMultiListArg, EditWorkTrayArg> {

    /**
     * Multi-page cache that keeps up to 10 entries.
     */
    public WorkTrayMultiPageBuzObjCache mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The field is public and is replaced, not cleared, so outside references to the old cache
        // keep its pages; the new cache has no argument until getBuzObjMultiPageCache sets one.
        mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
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

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int updatedSeqId, GetWorkTrayMultiListArg arg) {
        // The requester is built from the argument and the language.
        return WorkTrayServerInterface.GetMultiWorkTrayList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkTrayBean> getBuzObjMultiPageCache(GetWorkTrayMultiListArg arg) {
        // The argument is stored before the cache is handed out, so its next first-page requester
        // uses this call's argument.
        mWorkTrayMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mWorkTrayMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetWorkTrayListArg arg) {
        return WorkTrayServerInterface.GetWorkTrayList.newInstance(languageMode, arg);
    }

    @Override
    protected List<WorkTrayBean> parseBuzObjListFromResult(String resultStr) {
        // The TypeToken keeps the element type, so Gson builds WorkTrayBean items rather than
        // maps; a JSON null result gives null.
        return new Gson().fromJson(resultStr, new TypeToken<ArrayList<WorkTrayBean>>() {}.getType());
    }

    @Override
    protected WorkTrayBean createDefaultBuzObjObservable(GetWorkTrayDetail4EditingArg arg) {
        // The argument is not read: editing a new work tray starts from a bean built by its
        // no-argument constructor.
        return new WorkTrayBean();
    }

    public class WorkTrayMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkTrayBean> {

        /**
         * Null in a fresh cache until getBuzObjMultiPageCache writes it.
         */
        private GetWorkTrayMultiListArg mGetBuzObjMultiListArg;

        public WorkTrayMultiPageBuzObjCache(int maxSize) {
            super(maxSize);
        }

        public void setGetBuzObjMultiListArg(GetWorkTrayMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always page 1, with the stored argument and the language read when the requester is
            // made.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected String serializationBuzObj(WorkTrayBean workTrayBean) {
        // Uses Gson's field mapping, the same one parseSingleBuzObjFromResult reads with.
        return new Gson().toJson(workTrayBean);
    }

    @Override
    protected WorkTrayBean parseSingleBuzObjFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, WorkTrayBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetWorkTrayDetailArg arg) {
        return GetWorkTrayDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr) {
        // Upload, delete and edit results all parse into this one ResultTypeBean shape.
        return new Gson().fromJson(resultStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadWorkTrayArg arg) {
        // Adding uses the upload request's addition factory.
        return UploadWorkTray.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteWorkTrayArg arg) {
        return DeleteWorkTray.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EditWorkTrayArg arg) {
        // Edits use a direct constructor that takes only the argument; the language passed in is
        // not given to it.
        return new EditWorkTray(arg);
    }
}
