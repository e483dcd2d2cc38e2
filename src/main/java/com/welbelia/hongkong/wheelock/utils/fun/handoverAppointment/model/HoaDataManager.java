/*
 * Builds RxJava Observables for the handover appointment requests and keeps their results in
 * static in-memory caches. Each request method builds an argument or request object from
 * HandoverAppointmentServerInterface and wraps it in a ModelSource. That ModelSource carries a
 * Gson parser, a validity check, the shared error-code pre-handler and logging, and the method
 * returns its Observable. The tips, date list, per-date slot and house-setting lookups also give
 * ModelSource a memory reader and writer backed by sStableCache or sCache, while booking,
 * cancelling, scoring, other info and the booked list run in network mode with no cache. Owner
 * details for a booking are stored as JSON in preferences under a per-user key, and
 * BookHandoverHouse reads them back to fill its request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaDataManager {

    /**
     * Prefix of the preferences key for owner info; the user id is appended so each user has a
     * separate entry, e.g. user id "42" gives "KEY_HoaOwnerInfoCache42".
     */
    private static final String KEY_HoaOwnerInfoCache = "KEY_HoaOwnerInfoCache";

    /**
     * Shared by the memory functions of the date-list, slot-list and house-setting requests and by
     * pages passing selections forward; because destroyAllCache reassigns this field, read it each
     * time instead of keeping a reference.
     */
    public static HandoverAppointmentCache sCache = new HandoverAppointmentCache();

    /**
     * Tips per type, read and filled only through GetHandoverHouseTips in this class.
     */
    public static HoaStableCache sStableCache = new HoaStableCache();
    /**
     * Recreated together with the other holders in destroyAllCache.
     */
    public static HoaStateDataModel sHoaStateDataModel = new HoaStateDataModel();

    public static HoaRecordDataModel sHoaRecordDataModel = new HoaRecordDataModel();

    /**
     * Swaps in new instances instead of clearing the old ones, so any reference taken earlier
     * still sees the old data; owner info in preferences is left alone and needs
     * deleteHoaOwnerInfoCache.
     */
    public static void destroyAllCache() {
        sCache = new HandoverAppointmentCache();
        sStableCache = new HoaStableCache();
        sHoaRecordDataModel = new HoaRecordDataModel();
        sHoaStateDataModel = new HoaStateDataModel();
    }

    /**
     * Sends user id, tip type, token and language value, and uses MODE_MEMORY_FIRST with a memory
     * reader and writer keyed by the same type, so each tip type is cached on its own in
     * sStableCache.
     */
    public static Observable<HandoverAppointmentTips> GetHandoverHouseTips(UserInterface userInterface, int type) {//获取预约交楼相关的说明
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable execute = new HandoverAppointmentServerInterface.GetHandoverHouseTips(userInterface.getUserId(), type, userInterface.getUserToken(),
                getLanguageType());
        ModelSource modelSource = new ModelSource(context, serverOption, execute, new Func1<String, HandoverAppointmentTips>() {
            @Override
            public HandoverAppointmentTips call(String s) {
                Gson gson = new Gson();
                // Gson yields null for an empty body, and the validity function below rejects a
                // null result.
                HandoverAppointmentTips handoverAppointmentTips = gson.fromJson(s, new TypeToken<HandoverAppointmentTips>() {
                }.getType());
                return handoverAppointmentTips;
            }
        });
        //noinspection unchecked
        ModelSource source = modelSource.setIsDataValidFun(new Func1<HandoverAppointmentTips, Boolean>() {
            @Override
            public Boolean call(HandoverAppointmentTips handoverAppointmentTips) {
                return handoverAppointmentTips != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HandoverAppointmentServerInterface.GetHandoverHouseTips, HandoverAppointmentTips>() {
                    @Override
                    public HandoverAppointmentTips call(HandoverAppointmentServerInterface.GetHandoverHouseTips tips) {
                        // sStableCache is looked up when the function runs, so after
                        // destroyAllCache the fresh instance is used and earlier tips are gone.
                        return sStableCache.getTips(type);
                    }
                }, new Action1<HandoverAppointmentTips>() {
                    @Override
                    public void call(HandoverAppointmentTips tips) {
                        // Stores under the captured type, the same key the reader above uses.
                        sStableCache.setTips(type, tips);
                    }
                });
        //noinspection unchecked
        return source.setMode(ModelSource.MODE_MEMORY_FIRST).Observable();
    }

    /**
     * Passes the module's current Locale and three candidate ints to SysRes, which returns one of
     * them; that int goes out as the language parameter of the tips and score requests.
     */
    private static int getLanguageType() {
        Locale currentMode = HoaModule.getInstance().getLanguageMode();

        return SysRes.chooseContentAccordingToLanguageMode(currentMode, 2, 2, 1);
    }

    /**
     * Read from HoaModule on every request, so a changed server option applies to the next call.
     */
    private static ServerOption getServerOption() {
        return HoaModule.getInstance().getServerOption();
    }

    /**
     * Makes no request: it emits whatever date list getHandoverHouseDateListObservable last stored
     * in sCache, or a new empty list if none was stored, so subscribers never receive null.
     */
    public static Observable<ArrayList<HoaDate>> GetHandoverHouseDateList(UserInterface userInterface) { //用来获取交楼的交楼日期
        ArrayList<HoaDate> dates = sCache.getHandoverHouseDateList();
        ArrayList<HoaDate> realReturnResult = dates == null ? new ArrayList<HoaDate>() : dates;
        return Observable.just(realReturnResult);

    }

    /**
     * Fetches the handover dates with the user's token and id, extracts only the date list from
     * the HoaResult, and registers sCache's date-list getter and setter as memory functions in
     * MODE_MEMORY_AND_NETWORK.
     */
    public static Observable<ArrayList<HoaDate>> getHandoverHouseDateListObservable(UserInterface userInterface) {//用来获取交楼的交楼日期
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable execute = HandoverAppointmentServerInterface.GetHandoverHouseDateList.getInstance(new HandoverAppointmentServerInterface
                .GetHandoverHouseDateListArg(userInterface.getUserToken(), userInterface.getUserId()));
        ModelSource modelSource = new ModelSource(context, serverOption, execute, new Func1<String, ArrayList<HoaDate>>() {
            @Override
            public ArrayList<HoaDate> call(String s) {
                Gson gson = new Gson();
                HoaResult hoaResult = gson.fromJson(s, HoaResult.class);
                // Only the date list is kept; any other fields of the parsed HoaResult are
                // discarded here.
                return hoaResult.getHandoverHouseDateList();
            }
        });
        //noinspection unchecked
        ModelSource source = modelSource.setIsDataValidFun(new Func1<ArrayList<HoaDate>, Boolean>() {
            @Override
            public Boolean call(ArrayList<HoaDate> hoaDates) {
                // An empty list counts as invalid just like null, e.g. a response with zero dates
                // is rejected by this check.
                return hoaDates != null && hoaDates.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<HandoverAppointmentServerInterface.GetHandoverHouseDateList, ArrayList<HoaDate>>() {
                    @Override
                    public ArrayList<HoaDate> call(HandoverAppointmentServerInterface.GetHandoverHouseDateList getHandoverHouseDateList) {
                        return sCache.getHandoverHouseDateList();
                    }
                }, new Action1<ArrayList<HoaDate>>() {
                    @Override
                    public void call(ArrayList<HoaDate> hoaDates) {
                        // The stored list also feeds GetHandoverHouseDateList and
                        // sCache.getHoaDateList.
                        sCache.setHandoverHouseDateList(hoaDates);
                    }
                });

        //noinspection unchecked
        return source.setMode(ModelSource.MODE_MEMORY_AND_NETWORK).Observable();
    }


    /**
     * hoaDate must be non-null because its date string is read while building the request; the
     * whole HoaResult is cached per date and the Observable is then mapped down to the slot list.
     */
    public static Observable<ArrayList<HoaSlotBean>> GetHandoverHouseList(UserInterface userInterface, HoaDate hoaDate) { //用来在获取交楼的交楼日期之后获取单个交楼日期的详细信息

        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable execute = HandoverAppointmentServerInterface.GetHandoverHouseList.getInstance(new HandoverAppointmentServerInterface
                .GetHandoverHouseListArg(userInterface.getUserToken(), userInterface.getUserId(), hoaDate.getHandoverHouseDate()));
        ModelSource modelSource = new ModelSource(context, serverOption, execute, new Func1<String, HoaResult>() {
            @Override
            public HoaResult call(String s) {
                Gson gson = new Gson();
                HoaResult hoaResult = gson.fromJson(s, HoaResult.class);
                return hoaResult;
            }
        });
        //noinspection unchecked
        ModelSource source = modelSource.setIsDataValidFun(new Func1<HoaResult, Boolean>() {
            @Override
            public Boolean call(HoaResult hoaResult) {
                return hoaResult != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMemoryFun(new Func1<HandoverAppointmentServerInterface
                        .GetHandoverHouseList, HoaResult>() {
                    @Override
                    public HoaResult call(HandoverAppointmentServerInterface.GetHandoverHouseList getHandoverHouseList) {
                        // Returns null for a date whose slots were never stored.
                        return sCache.getHoaSlotResult(hoaDate);
                    }
                }, new Action1<HoaResult>() {
                    @Override
                    public void call(HoaResult hoaResult) {
                        // Keyed by the date string, so two HoaDate objects with the same date
                        // share one entry and the newer result replaces the older.
                        sCache.setHoaSlotResult(hoaDate, hoaResult);
                    }
                });

        //noinspection unchecked
        source = source.setMode(ModelSource.MODE_MEMORY_AND_NETWORK);
        // Mapping happens after caching, so sCache keeps the full HoaResult while subscribers see
        // only its slot list.
        return source.Observable().map(new Func1<HoaResult, ArrayList<HoaSlotBean>>() {
            @Override
            public ArrayList<HoaSlotBean> call(HoaResult result) {
                // The list can be null if the response carried none; it is passed on unchanged.
                ArrayList<HoaSlotBean> hoaSlotBeans = result.getHandoverHouseList();
                return hoaSlotBeans;
            }
        });
    }

    /**
     * Takes a ready-made argument from the caller and caches into the single settings slot of
     * sCache, so the slot holds whichever result was stored last, whatever its argument.
     */
    public static Observable<HandoverHouseSettingBean> getHandoverHouseSettingObservable(HandoverAppointmentServerInterface
                                                                                                .GetHandoverHouseSettingArg
            arg) {
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable requestable = HandoverAppointmentServerInterface.GetHandoverHouseSetting.getInstance(arg);
        Func1<String, HandoverHouseSettingBean> parseFunc = new Func1<String, HandoverHouseSettingBean>() {
            @Override
            public HandoverHouseSettingBean call(String s) {
                Gson gson = new Gson();
                HandoverHouseSettingBean bean = gson.fromJson(s, new TypeToken<HandoverHouseSettingBean>() {
                }.getType());
                return bean;
            }
        };
        ModelSource<HandoverHouseSettingBean> mSource = new ModelSource<>
                (context, serverOption, requestable, parseFunc);
        return mSource.setIsDataValidFun(new Func1<HandoverHouseSettingBean, Boolean>() {
            @Override
            public Boolean call(HandoverHouseSettingBean handoverHouseSettingBean) {
                return handoverHouseSettingBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler
                .createPreHandleErrorcodeFunc()).setLogMode(true, true)
                .setMode(ModelSource.MODE_MEMORY_AND_NETWORK)
                .setMemoryFun(new Func1<HttpRequestable, HandoverHouseSettingBean>() {
                    @Override
                    public HandoverHouseSettingBean call(HttpRequestable httpRequestable) {
                        // One slot, not keyed by the argument.
                        return sCache.getDateHoaResult();
                    }
                }, new Action1<HandoverHouseSettingBean>() {
                    @Override
                    public void call(HandoverHouseSettingBean handoverHouseSettingBean) {
                        // Storing settings also changes what getHoaDateList and getObj8ResultType
                        // return, since both check mDateHoaResult.
                        sCache.setDateHoaResult(handoverHouseSettingBean);
                    }
                }).Observable();
    }

    /**
     * Fills the booking request mostly from the owner info stored for this user, not from the
     * parameters; the slot's house id, finishing remark and price come from the arguments, and the
     * result goes out in network mode with no caching.
     */
    public static Observable<HandoverAppointmentResultType> BookHandoverHouse(UserInterface userInterface, HoaSlotBean hoaSlotBean, String shuttlePlace, String shuttleTime, String houseFinishingRemark, String email, int houseFinishingPrice) { //预约交楼
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        // When nothing is stored yet this returns a default bean that has just been saved, so the
        // fields read below come from that default.
        HoaOwnerInfoCacheBean cacheBean = getHoaOwnerInfoCache(userInterface);
        boolean needPower = cacheBean.isAuthOther();
        boolean needParking = cacheBean.isNeedFreePark();
        boolean needShuttle = cacheBean.isNeedShuttleBus();
        HandoverAppointmentServerInterface.BookHandoverHouseArg arg = new HandoverAppointmentServerInterface.BookHandoverHouseArg(userInterface.getUserToken(),
                userInterface.getUserId(), hoaSlotBean.getHandoverHouseId(), cacheBean.getOwnerName(), cacheBean.getTel1(), cacheBean.getTel2(),
                cacheBean.getEmail1(), cacheBean.getEmail2(), cacheBean.getComment(), needPower, needParking, needShuttle, houseFinishingRemark, houseFinishingPrice);


        // Authorized-person name, ID, phone and email are attached only when the owner authorizes
        // someone else.
        if (needPower) {
            arg.setEmpowerName(cacheBean.getAuthName());
            arg.setEmpowerID(cacheBean.getAuthIdCard());
            arg.setEmpowerTel(cacheBean.getAuthTel());
            arg.setEmpowerEmail(cacheBean.getAuthEmail());
        }
        // Plate number is sent only together with the free parking flag.
        if (needParking) {
            arg.setLicensePlate(cacheBean.getFreeParkCarNo());
        }
        // Shuttle details go out only when shuttle is wanted and parking is not: needShuttle=true
        // with needParking=true sends the shuttle flag but no address, time or headcount.
        if (needShuttle && !needParking) {
            arg.setAddress(shuttlePlace);
            arg.setArrivalTime(shuttleTime);
            // Headcount is sent as text, e.g. 3 becomes "3".
            arg.setQuantity(String.valueOf(cacheBean.getShuttleBusPeopleCnt()));
        }
        HttpRequestable execute = HandoverAppointmentServerInterface.BookHandoverHouse.getInstance(arg);
        ModelSource modelSource = new ModelSource(context, serverOption, execute, new Func1<String, HandoverAppointmentResultType>() {
            @Override
            public HandoverAppointmentResultType call(String s) {
                Gson gson = new Gson();
                HandoverAppointmentResultType eypAppointmentResultType = gson.fromJson(s, new TypeToken<HandoverAppointmentResultType>() {
                }.getType());
                return eypAppointmentResultType;
            }
        });
        //noinspection unchecked
        ModelSource source = modelSource.setIsDataValidFun(new Func1<HandoverAppointmentResultType, Boolean>() {
            @Override
            public Boolean call(HandoverAppointmentResultType handoverAppointmentResultType) {
                return handoverAppointmentResultType != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true);
        //noinspection unchecked
        return source.setMode(ModelSource.MODE_NETWORK).Observable();
    }


    /**
     * Network-only cancel with the caller's argument; neither sCache nor the stored owner info is
     * changed, so cached settings and slots still reflect the state before cancelling.
     */
    public static Observable<ResultTypeBean> cancelBookHandoverHouseObservable(HandoverAppointmentServerInterface.CancelBookHandoverHouseArg arg) {
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable requestable = HandoverAppointmentServerInterface.CancelBookHandoverHouse.getInstance(arg);
        Func1<String, ResultTypeBean> parseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {
                Gson gson = new Gson();
                ResultTypeBean bean = gson.fromJson(s, new TypeToken<ResultTypeBean>() {
                }.getType());
                return bean;
            }
        };
        ModelSource<ResultTypeBean> mSource = new ModelSource<>
                (context, serverOption, requestable, parseFunc);
        return mSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean handoverHouseSettingBean) {
                // Any parsed response passes; whether the cancel succeeded is left to the
                // ResultTypeBean and the error-code pre-handler.
                return handoverHouseSettingBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler
                .createPreHandleErrorcodeFunc()).setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK).Observable();
    }

    /**
     * Sends the score, free-text details, house id, token and language value as a network-only
     * request; nothing is cached.
     */
    public static Observable<HandoverAppointmentResultType> ScoreandoverHouse(UserInterface userInterface, long score, String scoreDetails, String handoverHouseID) { //提交满意度调查
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable execute = new HandoverAppointmentServerInterface.ScoreandoverHouse(userInterface.getUserId(), handoverHouseID, score, scoreDetails, userInterface.getUserToken(),
                getLanguageType());
        ModelSource modelSource = new ModelSource(context, serverOption, execute, new Func1<String, HandoverAppointmentResultType>() {
            @Override
            public HandoverAppointmentResultType call(String s) {
                Gson gson = new Gson();
                HandoverAppointmentResultType eypAppointmentResultType = gson.fromJson(s, new TypeToken<HandoverAppointmentResultType>() {
                }.getType());
                return eypAppointmentResultType;
            }
        });
        //noinspection unchecked
        ModelSource source = modelSource.setIsDataValidFun(new Func1<HandoverAppointmentResultType, Boolean>() {
            @Override
            public Boolean call(HandoverAppointmentResultType handoverAppointmentResultType) {
                return handoverAppointmentResultType != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true);
        //noinspection unchecked
        return source.setMode(ModelSource.MODE_NETWORK).Observable();
    }


    /**
     * Network-only request built from the caller's argument; the parsed bean is only checked for
     * null.
     */
    public static Observable<OtherInfoBean> getOtherInfoObservable(HandoverAppointmentServerInterface.GetOtherInfoArg arg) { //获取其他信息
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable execute = HandoverAppointmentServerInterface.GetOtherInfo.getInstance(arg);
        Func1<String, OtherInfoBean> parserFunc = new Func1<String, OtherInfoBean>() {
            @Override
            public OtherInfoBean call(String s) {
                Gson gson = new Gson();
                OtherInfoBean bean = gson.fromJson(s, new TypeToken<OtherInfoBean>() {
                }.getType());
                return bean;
            }
        };
        ModelSource<OtherInfoBean> mSource = new ModelSource<>(context, serverOption, execute, parserFunc);
        //noinspection unchecked
        ModelSource source = mSource.setIsDataValidFun(new Func1<OtherInfoBean, Boolean>() {
            @Override
            public Boolean call(OtherInfoBean handoverHouseInterestedResultType) {
                return handoverHouseInterestedResultType != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true);
        //noinspection unchecked
        return source.setMode(ModelSource.MODE_NETWORK).Observable();
    }

    /**
     * Network-only fetch of the owner's booked list; unlike the record reachable through
     * sCache.getHandoverHouseRecord, this result is not cached.
     */
    public static Observable<HandoverAppointmentRecord> getHandoverHouseBookedListObservable(HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg arg) { //获取业主已经预约的列表
        Context context = HoaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable requestable = HandoverAppointmentServerInterface.GetHandoverHouseBookedList.getInstance(arg);
        Func1<String, HandoverAppointmentRecord> parseFunc = new Func1<String, HandoverAppointmentRecord>() {
            @Override
            public HandoverAppointmentRecord call(String s) {
                Gson gson = new Gson();
                HandoverAppointmentRecord bean = gson.fromJson(s, new TypeToken<HandoverAppointmentRecord>() {
                }.getType());
                return bean;
            }
        };
        ModelSource<HandoverAppointmentRecord> mSource = new ModelSource<>
                (context, serverOption, requestable, parseFunc);
        return mSource.setIsDataValidFun(new Func1<HandoverAppointmentRecord, Boolean>() {
            @Override
            public Boolean call(HandoverAppointmentRecord record) {
                return record != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler
                .createPreHandleErrorcodeFunc()).setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK).Observable();
    }


    /**
     * Reads the per-user JSON with "" as default; an empty value, which is also what
     * deleteHoaOwnerInfoCache writes, creates, saves and returns a default bean so the next read
     * finds stored JSON.
     */
    public static HoaOwnerInfoCacheBean getHoaOwnerInfoCache(UserInterface userInterface) {

        // The cast relies on this key only ever holding strings, which saveHoaOwnerInfoCache
        // writes.
        String json = (String) Helper_SpV2.get(HoaModule.getInstance().getContext(), KEY_HoaOwnerInfoCache + userInterface.getUserId(), "");
        if (TextUtils.isEmpty(json)) {
            HoaOwnerInfoCacheBean bean = new HoaOwnerInfoCacheBean();
            saveHoaOwnerInfoCache(bean, userInterface);
            return bean;
        }

        // A non-empty value is parsed back into the bean that saveHoaOwnerInfoCache serialized.
        Gson gson1 = new Gson();
        return gson1.fromJson(json, HoaOwnerInfoCacheBean.class);
    }

    /**
     * A null bean is stored as "", which getHoaOwnerInfoCache treats as no stored info.
     */
    public static void saveHoaOwnerInfoCache(HoaOwnerInfoCacheBean bean, UserInterface userInterface) {
        Gson gson1 = new Gson();
        String json = bean != null ? gson1.toJson(bean) : "";
        Helper_SpV2.put(HoaModule.getInstance().getContext(), KEY_HoaOwnerInfoCache + userInterface.getUserId(), json);
    }

    /**
     * Writes "" rather than removing the key; the next getHoaOwnerInfoCache then saves a fresh
     * default bean.
     */
    public static void deleteHoaOwnerInfoCache(UserInterface userInterface) {
        saveHoaOwnerInfoCache(null, userInterface);
    }


    /**
     * Tips per integer type, kept until destroyAllCache replaces the instance; getTips gives null
     * for a type never stored.
     */
    public static class HoaStableCache {

        private HashMap<Integer, HandoverAppointmentTips> mIntegerHandoverAppointmentTipsHashMap = new HashMap<>();

        public HandoverAppointmentTips getTips(int type) {
            return mIntegerHandoverAppointmentTipsHashMap.get(type);
        }

        public void setTips(int type, HandoverAppointmentTips tips) {
            mIntegerHandoverAppointmentTipsHashMap.put(type, tips);
        }
    }


    /**
     * Holds two kinds of state: network results (date list, slot results per date string, house
     * settings) written by the memory functions, and page-to-page values (dates, slots, selection,
     * booking info, shown flags, dialog flag) set directly by callers.
     */
    public static class HandoverAppointmentCache {
        /**
         * Separate from mHandoverHouseDateList; clearDateAndSlot resets this one only.
         */
        private ArrayList<HoaDate> mDates; //存储创建任务所需的日期
        private ArrayList<HoaSlotBean> mSlots;
        private HoaDate mSelectedHoaDate;
        private HoaSlotBean mSelectedHoaSlotBean;
        private HandoverAppointmentBookInfo mHandoverAppointmentBookInfo;

        /**
         * Keyed by HoaDate's date string, filled by setHoaSlotResult.
         */
        private HashMap<String, HoaResult> mHoaSlotResults = new HashMap<>();
        private ArrayList<HoaDate> mHandoverHouseDateList;
        /**
         * House settings; its presence also decides whether getHoaDateList returns any dates.
         */
        private HandoverHouseSettingBean mDateHoaResult;

        //viewmodels,可以临时使用。------给下页用
        public void setDates(ArrayList<HoaDate> dates) {
            mDates = dates;
        }

        public ArrayList<HoaDate> getDates() {
            return mDates;
        }

        public ArrayList<HoaSlotBean> getSlots() {
            return mSlots;
        }

        public void setSlots(ArrayList<HoaSlotBean> slots) {
            mSlots = slots;
        }

        /**
         * Sets date and slot in one call so they change together; neither value is checked.
         */
        public void setSelectedHoaDateAndSlot(HoaDate unSelectedHoaDate, HoaSlotBean unSelectedHoaSlotBean) {
            mSelectedHoaDate = unSelectedHoaDate;
            mSelectedHoaSlotBean = unSelectedHoaSlotBean;
        }

        public HoaDate getSelectedHoaDate() {
            return mSelectedHoaDate;
        }

        public HoaSlotBean getSelectedHoaSlotBean() {
            return mSelectedHoaSlotBean;
        }

        public void setHandoverAppointmentBookInfo(HandoverAppointmentBookInfo handoverAppointmentBookInfo) {
            mHandoverAppointmentBookInfo = handoverAppointmentBookInfo;
        }

        public HandoverAppointmentBookInfo getHandoverAppointmentBookInfo() {
            return mHandoverAppointmentBookInfo;
        }

        public HandoverHouseSettingBean getDateHoaResult() {
            return mDateHoaResult;
        }

        public ArrayList<HoaDate> getHandoverHouseDateList() {
            return mHandoverHouseDateList;
        }

        public void setHandoverHouseDateList(ArrayList<HoaDate> handoverHouseDateList) {
            mHandoverHouseDateList = handoverHouseDateList;
        }

        public void setDateHoaResult(HandoverHouseSettingBean dateHoaResult) {
            mDateHoaResult = dateHoaResult;
        }

        /**
         * Returns null when the date list is empty, including before settings are stored;
         * otherwise indexes without a bounds check, so with three dates position 3 throws
         * IndexOutOfBoundsException.
         */
        public HoaDate getHoaDate8Position(int position) {
            ArrayList<HoaDate> hoaDateList = getHoaDateList();
            if (hoaDateList == null) {
                return null;
            }
            if (hoaDateList.size() < 1) {
                return null;
            }
            return hoaDateList.get(position);
        }


        /**
         * Returns the cached date list only when settings are stored and the list is non-empty;
         * otherwise a new empty list, e.g. four cached dates with no settings still give an empty
         * list.
         */
        public ArrayList<HoaDate> getHoaDateList() {
            if (mDateHoaResult == null) {
                return new ArrayList<>();
            }
            if (mHandoverHouseDateList == null) {
                return new ArrayList<>();
            }
            if (mHandoverHouseDateList.size() < 1) {
                return new ArrayList<>();
            }

            // This is the cached list itself, so a caller changing it changes the cache.
            return mHandoverHouseDateList;
        }

        /**
         * A null date gives null instead of a map lookup.
         */
        public HoaResult getHoaSlotResult(HoaDate hoaDate) {
            if (hoaDate == null) {
                return null;
            }
            return mHoaSlotResults.get(hoaDate.getHandoverHouseDate());
        }

        /**
         * The date must be non-null because its date string is the key.
         */
        public void setHoaSlotResult(HoaDate hoaDate, HoaResult hoaResult) {
            mHoaSlotResults.put(hoaDate.getHandoverHouseDate(), hoaResult);
        }


        /**
         * Empty list when no result is stored for the date; otherwise the stored result's slot
         * list, which may itself be null.
         */
        public ArrayList<HoaSlotBean> getHoaSlotList8Date(HoaDate hoaDate) {
            HoaResult hoaResult = getHoaSlotResult(hoaDate);
            if (hoaResult == null) {
                return new ArrayList<>();
            }
            return hoaResult.getHandoverHouseList();
        }

        /**
         * Chains position to date to slots: with no settings stored, position 0 gives a null date,
         * the lookup gives null, and the method returns an empty list.
         */
        public ArrayList<HoaSlotBean> getHoaSlotList8SelectedDatePosition(int positionSelectedHoaDate) {
            HoaDate hoaDate = getHoaDate8Position(positionSelectedHoaDate);
            return getHoaSlotList8Date(hoaDate);
        }

        /** 用来获取决定显示的obj应该是什么
         * <p>
         * 如果已经预约就显示bean2，没有预约就显示bean1
         * 如果没有获取到交楼设置：mDateHoaResult == null，也显示bean1
         */
        public <T> T getObj8ResultType(T bean1, T bean2) {
            if (mDateHoaResult == null) {
                return bean1;
            }
            // Uses the booked flag of the last stored settings, so a new settings result can
            // switch which bean is returned.
            if (mDateHoaResult.isBooked()) {
                return bean2;
            }
            return bean1;
        }

        /**
         * Needs settings to be stored first; before that getDateHoaResult returns null and this
         * call throws NullPointerException, unlike getObj8ResultType which checks for null.
         */
        public HandoverAppointmentRecord getHandoverHouseRecord() {
            return getDateHoaResult().getHandoverHouseRecord();
        }

        /**
         * Per-status shown flags; entries are only ever set to true.
         */
        private HashMap<Integer, Boolean> mIsShowedHashMap = new HashMap<>();

        public void setShowed(Integer status) {
            mIsShowedHashMap.put(status, true);
        }

        /**
         * An unseen status reads as false; autoboxing makes setShowed(2) and isShowed(2) use the
         * same key.
         */
        public boolean isShowed(int status) {
            Boolean aBoolean = mIsShowedHashMap.get(status);
            return aBoolean == null ? false : aBoolean;
        }

        public void setIfShowDialogInRecordStatePage(boolean ifShowDialogInRecordStatePage) {
            this.mIfShowDialogInRecordStatePage = ifShowDialogInRecordStatePage;
        }

        public boolean isIfShowDialogInRecordStatePage() {
            return mIfShowDialogInRecordStatePage;
        }

        /**
         * False until a caller sets it; only this flag's setter and getter touch it.
         */
        private boolean mIfShowDialogInRecordStatePage;

        /**
         * Clears only the page lists; selection, booking info, shown flags and the network results
         * stay in place.
         */
        public void clearDateAndSlot() {
            mDates = null;
            mSlots = null;
        }
    }
}
