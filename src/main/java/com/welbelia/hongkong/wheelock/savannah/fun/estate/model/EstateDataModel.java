/*
 * Supplies the estate-specific parts of a generic business-object data manager: the base class
 * calls these hooks to build HTTP requests for list, multi-page list, detail, upload, modify and
 * delete, and to turn server strings into EstateBean and ResultTypeBean objects with Gson. Each
 * request is built with the language from AppConfiguration, and the context and server options
 * come from app-wide sources. Multi-page results live in one shared EstateMultiPageBuzObjCache of
 * 10 items per page; getBuzObjMultiPageCache stores the list argument on it, and the first-page
 * request reads it. Destroying the caches replaces it with an empty one.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.DeleteEstate;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.DeleteEstateArg;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.GetEstateDetail;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.GetEstateDetail4EditingArg;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.GetEstateDetailArg;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.GetEstateList;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.GetEstateListArg;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.GetEstateMultiListArg;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.GetMultiEstateList;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.ModifyEstateArg;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.UploadEstate;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.EstateServerInterface.UploadEstateArg;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EstateDataModel extends
        BaseBuzObjDataManager<EstateBean, ResultTypeBean, UploadEstateArg, DeleteEstateArg, GetEstateDetailArg, GetEstateDetail4EditingArg, GetEstateListArg, GetEstateMultiListArg, ModifyEstateArg> {
    private static final String TAG = EstateDataModel.class
            .getSimpleName();
    /**
     * The field is public and replaced whole on destroy, so anyone holding an older reference
     * keeps the old cache; 10 is the number of items per page.
     */
    public EstateMultiPageBuzObjCache mEstateMultiPageCache = new EstateMultiPageBuzObjCache(
            10);

    /**
     * Non-static inner class, so it can call the outer model's getLanguageMode and request
     * factory.
     */
    public class EstateMultiPageBuzObjCache extends
            MultiPageBuzObjDataSet<EstateBean> {

        /**
         * Null in a new cache until setGetBuzObjMultiListArg is called; createFirstPageRequester
         * passes on whatever is stored.
         */
        private GetEstateMultiListArg mGetBuzObjMultiListArg;

        public EstateMultiPageBuzObjCache(int pageItemObjNum) {
            super(pageItemObjNum);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The language is read at request time, so a language change applies to the next
            // first-page load.
            Locale locale = getLanguageMode();
            MutiPageRequester requester = createGetBuzObjMultiListRequestable(
                    locale, 1, mGetBuzObjMultiListArg);
            return requester;
        }

        public void setGetBuzObjMultiListArg(
                GetEstateMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }
    }

    @Override
    public void destroyAllCache() {
        // After the base class clears its caches, a fresh multi-page cache replaces this one; it
        // starts with no list argument.
        super.destroyAllCache();
        mEstateMultiPageCache = new EstateMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        // The application context keeps requests from holding on to an activity.
        return AppApplication.getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return ServerUtil.getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return AppConfiguration.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Replaces only the multi-page cache and leaves the base class caches as they are.
        mEstateMultiPageCache = new EstateMultiPageBuzObjCache(10);
    }

    public EstateMultiPageBuzObjCache getEstateMultiPageCache() {
        return mEstateMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(
            Locale locale, int page, GetEstateMultiListArg getBuzObjMultiListArg) {
        return GetMultiEstateList.getInstance(getBuzObjMultiListArg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<EstateBean> getBuzObjMultiPageCache(
            GetEstateMultiListArg getBuzObjMultiListArg) {
        // Each call overwrites the argument on the one shared cache, so the latest argument wins
        // and the same instance is returned for any argument.
        mEstateMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mEstateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale,
                                                             GetEstateListArg getBuzObjListArg) {
        return GetEstateList.newInstance(locale, getBuzObjListArg);
    }

    @Override
    protected List<EstateBean> parseBuzObjListFromResult(String serverEstateListStr) {
        // TypeToken keeps the ArrayList<EstateBean> element type that erasure would lose, so Gson
        // builds EstateBean items rather than generic maps.
        List<EstateBean> cityList = new Gson().fromJson(serverEstateListStr,
                new TypeToken<ArrayList<EstateBean>>() {
                }.getType());
        return cityList;
    }

    @Override
    protected EstateBean createDefaultBuzObjObservable(GetEstateDetail4EditingArg arg) {
        // The argument is not consulted; editing starts from ServerUtil's default selected estate.
        return ServerUtil.getDefaultSelectedEstate();
    }

    @Override
    protected String serializationBuzObj(EstateBean buzObj) {
        String objStr = new Gson().toJson(buzObj);
        return objStr;
    }

    @Override
    protected EstateBean parseSingleBuzObjFromResult(String result) {
        EstateBean estate = new Gson().fromJson(result,
                EstateBean.class);
        return estate;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale,
                                                               GetEstateDetailArg getBuzObjDetailArg) {
        return GetEstateDetail.newInstance(locale, getBuzObjDetailArg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String serverResult) {
        ResultTypeBean resultBean = new Gson().fromJson(serverResult,
                ResultTypeBean.class);
        return resultBean;
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale,
                                                            UploadEstateArg uploadBuzObjArg) {
        return UploadEstate.newAdditionInstance(locale, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale,
                                                            DeleteEstateArg deleteBuzObjArg) {
        return DeleteEstate.newInstance(locale, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, ModifyEstateArg arg) {
        // Addition and modification share the UploadEstate request type; modification passes null
        // as its first argument.
        return UploadEstate.newModificationInstance(null, locale, arg);
    }

}
