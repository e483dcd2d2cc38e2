/*
 * Supplies the building-specific hooks that BaseBuzObjDataManager calls to list, page, fetch,
 * upload, modify and delete buildings. Each hook either builds a request from
 * BuildingServerInterface or turns a JSON result into a BuildingBean or ResultTypeBean with Gson.
 * Context, ServerOption and Locale are read from the LocationSelectionModule singleton on every
 * call, so its init must run before any request is built. Paged listing goes through one
 * BuildingMultiPageBuzObjCache: getBuzObjMultiPageCache stores the current list arg on it, and the
 * cache's first-page requester reads that arg back.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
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

public class BuildingDataModel extends BaseBuzObjDataManager<BuildingBean, ResultTypeBean,
        BuildingServerInterface.UploadBuildingArg, BuildingServerInterface.DeleteBuildingArg, BuildingServerInterface.GetBuildingDetailArg,
        BuildingServerInterface.GetBuildingDetail4EditingArg, BuildingServerInterface.GetBuildingListArg,
        BuildingServerInterface.GetBuildingMultiListArg, BuildingServerInterface.ModifyBuildingArg> {
    private static final String TAG = BuildingDataModel.class.getSimpleName();

    /**
     * The one paged cache shared by all multi-list requests, limited by the size passed to its
     * constructor (10). It is replaced rather than cleared when caches are destroyed, so code
     * still holding the old instance keeps the old data.
     */
    public BuildingMultiPageBuzObjCache mBuildingMultiPageCache;

    public BuildingDataModel() {
        mBuildingMultiPageCache = new BuildingMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        // The base caches are dropped first, then a fresh paged cache is built with the same limit
        // of 10, so paged data is reset as well.
        super.destroyAllCache();
        mBuildingMultiPageCache = new BuildingMultiPageBuzObjCache(10);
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
     * Resets only the paged cache and leaves the caches that the base class keeps.
     */
    public void destroyBuzObjMultiCache() {
        mBuildingMultiPageCache = new BuildingMultiPageBuzObjCache(10);
    }

    public BuildingMultiPageBuzObjCache getBuildingMultiPageCache() {
        return mBuildingMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int index, BuildingServerInterface.GetBuildingMultiListArg arg) {
        // The page index does not reach the requester: GetMultiBuildingList.getInstance receives
        // only the arg and the locale.
        return BuildingServerInterface.GetMultiBuildingList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<BuildingBean> getBuzObjMultiPageCache(BuildingServerInterface.GetBuildingMultiListArg arg) {
        // Stores the arg on the shared cache before returning it, because createFirstPageRequester
        // reads that field. A later call with another building id overwrites it on the same cache
        // instance.
        mBuildingMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mBuildingMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, BuildingServerInterface.GetBuildingListArg arg) {
        return BuildingServerInterface.GetBuildingList.newInstance(languageMode, arg);
    }

    @Override
    protected List<BuildingBean> parseBuzObjListFromResult(String str) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BuildingBean objects instead of plain maps.
        return new Gson().fromJson(str, new TypeToken<ArrayList<BuildingBean>>(){}.getType());
    }

    private List<BuildingBean> CreateAreaListInstance() {
        List<BuildingBean> areas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ArrayList<FloorBean> floors = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                List<UnitBean> units = new ArrayList<>();
                for (int q = 0; q < 10; q++) {
                    String id = "" + i * 100 + j * 10 + q;
                    String name = "地点" + id;
                    String code = "1233456" + id;
                    String comment = "这是巡楼点：" + name;
                    UnitBean unitBean = new UnitBean(id, name, code, comment);
                    units.add(unitBean);
                }

                String id = "" + i * 10 + j;
                String name = "范围" + id;
                FloorBean floorBean = new FloorBean(id, name, units);
                floors.add(floorBean);
            }

            String id = i + "";
            String name = "区域" + id;
            BuildingBean areaBean = new BuildingBean(id, name, floors);
            areas.add(areaBean);
        }

        return areas;
    }

    @Override
    protected BuildingBean createDefaultBuzObjObservable(BuildingServerInterface.GetBuildingDetail4EditingArg arg) {
        // Editing starts from an empty BuildingBean, and the arg is not consulted.
        return new BuildingBean();
    }

    @Override
    protected String serializationBuzObj(BuildingBean bean) {
        return new Gson().toJson(bean);
    }

    @Override
    protected BuildingBean parseSingleBuzObjFromResult(String str) {
        return new Gson().fromJson(str, BuildingBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, BuildingServerInterface.GetBuildingDetailArg arg) {
        return BuildingServerInterface.GetBuildingDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultType) {
        return new Gson().fromJson(resultType, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, BuildingServerInterface.UploadBuildingArg arg) {
        return BuildingServerInterface.UploadBuilding.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, BuildingServerInterface.DeleteBuildingArg arg) {
        return BuildingServerInterface.DeleteBuilding.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, BuildingServerInterface.ModifyBuildingArg arg) {
        return BuildingServerInterface.UploadBuilding.newModificationInstance(null, languageMode, arg);
    }

    /**
     * Loads one building through ModelSource: the raw result string is parsed as a JSON array of
     * buildings and the first element is emitted.
     */
    public Observable<BuildingBean> getOtherBuildingObservable(final String buildingId) {

        Context context = getContext();
        ServerOption serverOption = getServerOption();
        Func1<String, BuildingBean> parseResultStrFunc;
        parseResultStrFunc = new Func1<String, BuildingBean>() {
            @Override
            public BuildingBean call(String str) {
                // The answer is read as an array. An empty array makes get(0) throw
                // IndexOutOfBoundsException, and when several buildings come back only the first
                // is kept.
                return ((ArrayList<BuildingBean>) new Gson().fromJson(str, new TypeToken<ArrayList<BuildingBean>>(){}.getType())).get(0);

            }
        };

        ModelSource<BuildingBean> modelSource = new ModelSource<>(context, serverOption, null, parseResultStrFunc);

        // A null bean counts as invalid data. Server error codes go through
        // ServerResultErrorCodePreHandler, setLogMode(true, true) is applied, and
        // MODE_MEMORY_FIRST is chosen before the Observable is built.
        return modelSource.setIsDataValidFun(new Func1<BuildingBean, Boolean>() {
            @Override
            public Boolean call(BuildingBean bean) {
                return bean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }

    /**
     * A non-static inner class, so that its first-page requester can call the outer model's
     * getLanguageMode and request factory. It holds the list arg last passed to
     * getBuzObjMultiPageCache.
     */
    public class BuildingMultiPageBuzObjCache extends MultiPageBuzObjDataSet<BuildingBean> {
        private BuildingServerInterface.GetBuildingMultiListArg mGetBuzObjMultiListArg;

        public BuildingMultiPageBuzObjCache(int cacheLimitMaxSize) {
            super(cacheLimitMaxSize);
        }

        public void setGetBuzObjMultiListArg(BuildingServerInterface.GetBuildingMultiListArg getMultiListArg) {
            this.mGetBuzObjMultiListArg = getMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the request is made, so a language change made after this
            // cache was created still applies to the first page.
            Locale languageMode = getLanguageMode();
            // Always asks for page index 1, using the arg last stored by setGetBuzObjMultiListArg.
            return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
