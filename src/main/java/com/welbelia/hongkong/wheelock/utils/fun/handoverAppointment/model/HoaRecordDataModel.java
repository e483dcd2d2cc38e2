/*
 * Adapts BaseBuzObjDataManager to handover appointment records. It supplies the module's context,
 * server option and locale, builds the server requesters for a record's detail and for the paged
 * booked-house list, and turns JSON replies into HandoverAppointmentRecord and ResultTypeBean
 * objects with Gson. The paged list lives in one replaceable HoaRecordMultiPageBuzObjCache, whose
 * first-page requester is built from the list argument that getBuzObjMultiPageCache stores on it.
 * Arrival confirmation, the report list and a single other-type repair record each build a
 * ModelSource pipeline directly and return an rx Observable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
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

public class HoaRecordDataModel
        extends BaseBuzObjDataManager<
        HandoverAppointmentRecord,
        ResultTypeBean,
        HandoverAppointmentServerInterface.UploadHoaRecordArg,
        HandoverAppointmentServerInterface.DeleteHoaRecordArg,
        HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg,
        HandoverAppointmentServerInterface.GetHoaRecord4EditingArg,
        HandoverAppointmentServerInterface.GetHoaRecordListArg,
        HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg,
        HandoverAppointmentServerInterface.ModifyHoaRecordArg> {
    private static final String TAG = HoaRecordDataModel.class.getSimpleName();

    /**
     * Single paged cache for booked-house lists, page size 10. It is public and gets replaced
     * rather than cleared, so a caller holding the old reference keeps the discarded instance.
     */
    public HoaRecordMultiPageBuzObjCache mHoaRecordMultiPageBuzObjCache = new HoaRecordMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Clears the base class caches first, then swaps in a fresh paged cache of size 10; the
        // new instance has no list argument until getBuzObjMultiPageCache stores one.
        super.destroyAllCache();
        mHoaRecordMultiPageBuzObjCache = new HoaRecordMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        // The context comes from the HoaModule singleton, as do the server option and locale
        // below, so all three follow whatever that module currently holds.
        return HoaModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return HoaModule.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return HoaModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Replaces only the paged list cache and leaves the base class caches alone, unlike
        // destroyAllCache; the list argument stored on the old instance is lost with it.
        mHoaRecordMultiPageBuzObjCache = new HoaRecordMultiPageBuzObjCache(10);
    }

    /**
     * 获取交接记录的多条记录的本地缓存对象
     */
    public HoaRecordMultiPageBuzObjCache getHoaRecordMultiPageBuzObjCache() {
        return mHoaRecordMultiPageBuzObjCache;
    }

    /**
     * Inner, non-static class, so each first-page request reads the enclosing model's locale and
     * requester factory. The base MultiPageBuzObjDataSet receives the page size; this subclass
     * only adds the list argument and the first-page requester.
     */
    public class HoaRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<HandoverAppointmentRecord> {
        /**
         * Filter for the list request. It is null until setGetBuzObjMultiListArg runs, and
         * whatever it holds is passed to the requester factory unchanged.
         */
        private HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg mGetBuzObjMultiListArg;

        public HoaRecordMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg getBuzObjListArg) {
            mGetBuzObjMultiListArg = getBuzObjListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Asks for page 1 with the locale read at call time; the factory below builds its
            // requester from the stored argument only, so neither value changes the result.
            Locale languageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, HandoverAppointmentServerInterface.UploadHoaRecordArg arg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, HandoverAppointmentServerInterface.DeleteHoaRecordArg arg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, HandoverAppointmentServerInterface.ModifyHoaRecordArg arg) {
        return null;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, HandoverAppointmentServerInterface.GetHoaRecordListArg arg) {
        return null;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageNumber, HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg arg) {
        // Builds the booked-house list requester from the argument through its getInstance
        // factory; the locale and page number parameters are not used.
        return HandoverAppointmentServerInterface.GetHandoverHouseBookedList.getInstance(arg);
    }

    @Override
    protected MultiPageBuzObjDataSet<HandoverAppointmentRecord> getBuzObjMultiPageCache(HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg getBuzObjMultiListArg) {
        // Stores the argument on the shared cache before returning it, so its next first-page
        // request uses this filter. A later call with another argument overwrites it on the same
        // instance.
        mHoaRecordMultiPageBuzObjCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mHoaRecordMultiPageBuzObjCache;
    }

    @Override
    protected List<HandoverAppointmentRecord> parseBuzObjListFromResult(String buzObjListStr) {
        // The TypeToken keeps the ArrayList element type that erasure would lose, so Gson builds
        // HandoverAppointmentRecord objects instead of generic maps; a JSON null literal yields
        // null.
        List<HandoverAppointmentRecord> storeList = new Gson().fromJson(buzObjListStr,
                new TypeToken<ArrayList<HandoverAppointmentRecord>>() {
                }.getType());
        return storeList;
    }

    @Override
    protected HandoverAppointmentRecord createDefaultBuzObjObservable(HandoverAppointmentServerInterface.GetHoaRecord4EditingArg defaultBuzObjArg) {
        // Ignores the argument and returns a new, empty record on each call.
        return new HandoverAppointmentRecord();
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg getHoaRecordDetailArg) {
        // The detail requester is built from the argument alone; the locale is not passed on.
        return HandoverAppointmentServerInterface.GetHandoverHouseBookedDetails.getInstance(getHoaRecordDetailArg);
    }

    @Override
    protected HandoverAppointmentRecord parseSingleBuzObjFromResult(String storesListStr) {
        // Expects one JSON object; a JSON array here makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(storesListStr, HandoverAppointmentRecord.class);
    }

    @Override
    protected String serializationBuzObj(HandoverAppointmentRecord buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultTypeStr) {
        return new Gson().fromJson(resultTypeStr, ResultTypeBean.class);
    }

    /**
     * 房屋确认到达
     */
    public Observable<ResultTypeBean> hoaArriveObservable(HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg arg) {
        // Reads the context and server option from HoaModule directly; the overridden getters make
        // the same calls, so the values match.
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = HoaModule.getInstance().getServerOption();
        HandoverAppointmentServerInterface.HandoverHouseBookedArrived httpRequester = HandoverAppointmentServerInterface.HandoverHouseBookedArrived.getInstance(arg);
        // The TypeToken is not required, since ResultTypeBean has no type parameters; parsing with
        // it gives the same result as passing the class.
        Func1<String, ResultTypeBean> resultTypeBeanDataParser = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String result) {
                return new Gson().fromJson(result, new TypeToken<ResultTypeBean>() {
                }.getType());
            }
        };

        ModelSource<ResultTypeBean> modelSource = new ModelSource<ResultTypeBean>(context, serverOption, httpRequester, resultTypeBeanDataParser);
        // The same pipeline as the report list: server error codes are pre-handled first, request
        // and response are both logged, and the mode is MODE_NETWORK.
        return modelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean result) {
                // Only a null parse counts as invalid; any non-null ResultTypeBean passes,
                // whatever its fields hold.
                return result != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * Returns an Observable of the parsed report rows for the argument. It takes the server option
     * from the overridden getter, which yields the same HoaModule value as the arrival call.
     */
    public Observable<ArrayList<HoaReportListBean>> getHoaReportListObservable(HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg arg) {
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HandoverAppointmentServerInterface.GetHandoverHouseBookedReport httpRequester = HandoverAppointmentServerInterface.GetHandoverHouseBookedReport.getInstance(arg);
        Func1<String, ArrayList<HoaReportListBean>> hoaReportListBeanDataParser = new Func1<String, ArrayList<HoaReportListBean>>() {
            @Override
            public ArrayList<HoaReportListBean> call(String result) {
                return new Gson().fromJson(result, new TypeToken<ArrayList<HoaReportListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<HoaReportListBean>> modelSource = new ModelSource<ArrayList<HoaReportListBean>>(context, serverOption, httpRequester, hoaReportListBeanDataParser);

        return modelSource.setIsDataValidFun(new Func1<ArrayList<HoaReportListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<HoaReportListBean> result) {
                // An empty list is non-null and so counts as valid; only a null parse is rejected.
                return result != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }


    /**
     * 维修工单列表中的 添加其他类型维修单
     */
    public Observable<HandoverAppointmentRecord> getOtherRepairObservable(String houseCode) {
        Context mContext = getContext();
        ServerOption serverOption = getServerOption();

        Func1<String, HandoverAppointmentRecord> dataParser = new Func1<String, HandoverAppointmentRecord>() {
            @Override
            public HandoverAppointmentRecord call(String result) {
                // The reply is parsed as an array of records and only the first is returned. An
                // empty array makes get(0) throw IndexOutOfBoundsException, and a JSON null makes
                // it throw NullPointerException.
                TypeToken<ArrayList<HandoverAppointmentRecord>> type =  new TypeToken<ArrayList<HandoverAppointmentRecord>>() {
                };
                ArrayList<HandoverAppointmentRecord> otherRepairBean = new Gson().fromJson(result,type.getType());
                HandoverAppointmentRecord handoverAppointmentRecord = otherRepairBean.get(0);
                return handoverAppointmentRecord;
            }
        };
        // Unlike the calls above, this runs in MODE_MEMORY_FIRST.
        return new ModelSource<HandoverAppointmentRecord>(mContext,
                serverOption,
                null,
                dataParser)
                .setIsDataValidFun(new Func1<HandoverAppointmentRecord, Boolean>() {
                    @Override
                    public Boolean call(HandoverAppointmentRecord otherRepairBean) {
                        return otherRepairBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }

}
