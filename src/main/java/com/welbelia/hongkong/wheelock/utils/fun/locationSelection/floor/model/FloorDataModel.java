/*
 * Binds the generic business-object data manager to floors: each request factory returns a
 * FloorServerInterface request, and each parser turns the server's JSON into FloorBean or
 * ResultTypeBean with Gson. Multi-page lists share one page cache, an inner class;
 * getBuzObjMultiPageCache stores the caller's argument on it, and its first-page request is built
 * from that argument. Both reset methods replace that cache with a new instance rather than
 * emptying it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Floor data model that reads its context, server option and language from
 * LocationSelectionModule at call time, so changes made through the module apply to later
 * requests.
 */
public class FloorDataModel extends BaseBuzObjDataManager<FloorBean, ResultTypeBean,
        FloorServerInterface.UploadFloorArg, FloorServerInterface.DeleteFloorArg, FloorServerInterface.GetFloorDetailArg,
        FloorServerInterface.GetFloorDetail4EditingArg, FloorServerInterface.GetFloorListArg,
        FloorServerInterface.GetFloorMultiListArg, FloorServerInterface.ModifyFloorArg> {

    /**
     * The 10 is the maxSize given to MultiPageBuzObjDataSet. The field is reassigned on reset, so
     * a caller that kept the instance from getFloorMultiPageCache still holds the old one.
     */
    private FloorMultiPageBuzObjCache mFloorMultiPageCache = new FloorMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the page cache is swapped for a new one of the
        // same size.
        super.destroyAllCache();
        mFloorMultiPageCache = new FloorMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return LocationSelectionModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return LocationSelectionModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return LocationSelectionModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces the page cache, so the next list request starts again from page 1.
     */
    public void destroyBuzObjMultiCache() {
        mFloorMultiPageCache = new FloorMultiPageBuzObjCache(10);
    }

    public FloorMultiPageBuzObjCache getFloorMultiPageCache() {
        return mFloorMultiPageCache;
    }

    /**
     * Not static, so createFirstPageRequester can call the model's getLanguageMode and its request
     * factory.
     */
    public class FloorMultiPageBuzObjCache extends MultiPageBuzObjDataSet<FloorBean> {

        /**
         * Must be set through getBuzObjMultiPageCache before the first page is requested, because
         * GetMultiFloorList reads the floor id from it when it builds its arguments.
         */
        private FloorServerInterface.GetFloorMultiListArg mGetBuzObjMultiListArg;

        public FloorMultiPageBuzObjCache(int maxSize) {
            super(maxSize);
        }

        public void setGetBuzObjMultiListArg(FloorServerInterface.GetFloorMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always asks for page 1; the factory below passes neither the index nor the language
            // on and builds the request from the argument alone.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int index, FloorServerInterface.GetFloorMultiListArg arg) {
        return FloorServerInterface.GetMultiFloorList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<FloorBean> getBuzObjMultiPageCache(FloorServerInterface.GetFloorMultiListArg arg) {
        // The same cache serves every argument; only the stored argument changes, and pages
        // already held are not dropped here, so a new floor id needs destroyBuzObjMultiCache first
        // to start clean.
        mFloorMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mFloorMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, FloorServerInterface.GetFloorListArg arg) {
        return FloorServerInterface.GetFloorList.newInstance(languageMode, arg);
    }

    @Override
    protected List<FloorBean> parseBuzObjListFromResult(String str) {
        // The TypeToken keeps the ArrayList<FloorBean> element type that erasure would lose; Gson
        // fills fields whose names match the JSON keys, and returns null for empty input.
        return new Gson().fromJson(str, new TypeToken<ArrayList<FloorBean>>() {}.getType());
    }

    @Override
    protected FloorBean createDefaultBuzObjObservable(FloorServerInterface.GetFloorDetail4EditingArg arg) {
        // All fields of this bean are null, UnitInfo included, so code editing it must allow a
        // null unit list.
        return new FloorBean();
    }

    @Override
    protected String serializationBuzObj(FloorBean bean) {
        // Gson writes every non-transient field, so mPagination and mRowNumber go into the text
        // along with the server fields.
        return new Gson().toJson(bean);
    }

    @Override
    protected FloorBean parseSingleBuzObjFromResult(String str) {
        return new Gson().fromJson(str, FloorBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, FloorServerInterface.GetFloorDetailArg arg) {
        return FloorServerInterface.GetFloorDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultType) {
        // Reads {"ResultType": n}; a missing key leaves the int at 0.
        return new Gson().fromJson(resultType, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, FloorServerInterface.UploadFloorArg arg) {
        return FloorServerInterface.UploadFloor.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, FloorServerInterface.DeleteFloorArg arg) {
        return FloorServerInterface.DeleteFloor.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, FloorServerInterface.ModifyFloorArg arg) {
        // The user for id and token is taken from the modification argument itself.
        return FloorServerInterface.UploadFloor.newModificationInstance(arg.getUser(), languageMode, arg);
    }
}
