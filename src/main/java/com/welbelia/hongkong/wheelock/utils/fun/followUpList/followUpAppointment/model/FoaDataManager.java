/*
 * Builds RxJava Observables for the follow-up appointment screens: reading tips, bookable dates,
 * slots for a date, booking settings, other info and booked records, and submitting, cancelling
 * and scoring bookings. Each method takes the Context, ServerOption and language from the
 * FuaModule singleton, builds a request object, and wraps it in a ModelSource with a Gson parser,
 * a validity check and the shared error-code pre-handler. Read methods also plug in memory read
 * and write functions backed by the static sCache or sStableCache, which screens then query
 * directly. destroyAllCache swaps in fresh caches and data models.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResult1;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaDataManager {
    /**
     * Replaces the objects rather than clearing them, so any code still holding the old sCache or
     * sStableCache keeps seeing the old data. FuaModule.changeLanguageMode calls this.
     */
    public static void destroyAllCache() {
        sCache = new FoaCache();
        sStableCache = new FoaStableCache();

        sFoaRecordDataModel = new FoaRecordDataModel();
        sFoaStateDataModel = new FoaStateDataModel();
    }

    /**
     * Tips are cached per type code in sStableCache, so each type is fetched and stored
     * separately. A null parse result fails the validity check.
     */
    public static Observable<FoaTips> GetHandoverHouseTips(UserInterface user, final int type) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        String userId = user.getUserId();
        String userToken = user.getUserToken();
        int languageType = getLanguageType();

        FoaServerInterface.GetHandoverHouseTips serverAccess = new FoaServerInterface.GetHandoverHouseTips(userId, type, userToken, languageType);

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, FoaTips>() {
                    @Override
                    public FoaTips call(String jsonString) {
                        return new Gson().fromJson(jsonString, new TypeToken<FoaTips>() {
                        }.getType());
                    }
                })

                .setIsDataValidFun(new Func1<FoaTips, Boolean>() {
                    @Override
                    public Boolean call(FoaTips foaTips) {
                        return foaTips != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<FoaServerInterface.GetHandoverHouseTips, FoaTips>() {
                    @Override
                    public FoaTips call(FoaServerInterface.GetHandoverHouseTips severAccess) {
                        // Returns null for a type never stored, which leaves the request to go to
                        // the server.
                        return sStableCache.getTips(type);
                    }
                }, new Action1<FoaTips>() {
                    @Override
                    public void call(FoaTips tips) {
                        sStableCache.setTips(type, tips);
                    }
                })
                .setMode(ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }

    /**
     * Passes 2, 2, 1 to SysRes to pick a value from the current locale. This numbering is separate
     * from FuaModule.getLanguageId, which uses 1, 2, 3.
     */
    private static int getLanguageType() {
        return SysRes.chooseContentAccordingToLanguageMode(
                FuaModule.getInstance().getLanguageMode(),
                2, 2, 1);
    }

    private static ServerOption getServerOption() {
        return FuaModule.getInstance().getServerOption();
    }

    // Served from the cache only; no server request is made here
    public static Observable<ArrayList<FoaDate>> GetHandoverHouseDateList(UserInterface user) {
        ArrayList<FoaDate> resultTypeBeen = sCache.getHandoverHouseDateList();
        // A missing cache entry becomes an empty list, so subscribers never receive null.
        return Observable.just(resultTypeBeen == null ? new ArrayList<FoaDate>() : resultTypeBeen);
    }

    /**
     * Fetches the bookable date list and stores it in sCache.mHandoverHouseDateList, where
     * getFoaDateList reads it.
     */
    public static Observable<ArrayList<FoaDate>> getHandoverHouseDateListObservable(UserInterface user) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        String userId = user.getUserId();
        String userToken = user.getUserToken();

        FoaServerInterface.GetMalfunctionBookDateList serverAccess = FoaServerInterface.GetMalfunctionBookDateList.getInstance(new FoaServerInterface.GetHandoverHouseDateListArg(userToken, userId));

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, ArrayList<FoaDate>>() {
                    @Override
                    public ArrayList<FoaDate> call(String jsonString) {
                        // The dates are nested in a FoaResult wrapper; only the inner date list is
                        // kept.
                        return new Gson().fromJson(jsonString, FoaResult.class).getMalfunctionBookDateList();
                    }
                })

                .setIsDataValidFun(new Func1<ArrayList<FoaDate>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<FoaDate> foaDates) {
                        // An empty list counts as invalid as well as null, so a server reply with
                        // no dates is not treated as good data.
                        return foaDates != null && foaDates.size() > 0;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())

                .setLogMode(true, true)
                .setMemoryFun(new Func1<FoaServerInterface.GetMalfunctionBookDateList, ArrayList<FoaDate>>() {
                    @Override
                    public ArrayList<FoaDate> call(FoaServerInterface.GetMalfunctionBookDateList severAccess) {
                        return sCache.getHandoverHouseDateList();
                    }
                }, new Action1<ArrayList<FoaDate>>() {
                    @Override
                    public void call(ArrayList<FoaDate> foaDates) {
                        sCache.setHandoverHouseDateList(foaDates);
                    }
                })
                .setMode(ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }

    /**
     * Gets the slots for one book date. hoaDate must not be null, since its book date is read to
     * build the request and to key the cache.
     */
    public static Observable<ArrayList<FoaSlotBean>> GetHandoverHouseList(final UserInterface user, final FoaDate hoaDate) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        String userId = user.getUserId();
        String userToken = user.getUserToken();

        FoaServerInterface.GetMalfunctionBookList serverAccess = FoaServerInterface.GetMalfunctionBookList.getInstance(new FoaServerInterface.GetHandoverHouseListArg(userToken, userId, hoaDate.getBookDate()));

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, FoaResult>() {
                    @Override
                    public FoaResult call(String jsonString) {
                        // The reply is parsed as FoaResult1 and converted into FoaResult, the form
                        // the cache stores.
                        FoaResult1 foaResult1 = new Gson().fromJson(jsonString, FoaResult1.class);

                        return new FoaResult(foaResult1);
                    }
                })

                .setIsDataValidFun(new Func1<FoaResult, Boolean>() {
                    @Override
                    public Boolean call(FoaResult result) {
                        return result != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)

                .setMemoryFun(new Func1<FoaServerInterface.GetMalfunctionBookList, FoaResult>() {
                    @Override
                    public FoaResult call(FoaServerInterface.GetMalfunctionBookList severAccess) {
                        // Two FoaDate objects with the same book date share one cache entry.
                        return sCache.getFoaSlotResult(hoaDate);
                    }
                }, new Action1<FoaResult>() {
                    @Override
                    public void call(FoaResult foaResult) {
                        sCache.setFoaSlotResult(hoaDate, foaResult);
                    }
                })

                .setMode(ModelSource.MODE_MEMORY_FIRST)
                .Observable()
                .map(new Func1<FoaResult, ArrayList<FoaSlotBean>>() {
                    @Override
                    public ArrayList<FoaSlotBean> call(FoaResult foaResult) {
                        return foaResult.getMalfunctionBookList();
                    }
                })
                ;
    }

    /**
     * Loads the booking settings with the network mode set. The write function stores the result
     * in sCache.mDateFoaResult, and that field controls getFoaDateList and getObj8ResultType.
     */
    public static Observable<FuaRecordSettingBean> getHandoverHouseSettingObservable(FoaServerInterface.GetMalfunctionBookSettingArg arg) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();

        HttpRequestable serverAccess = FoaServerInterface.GetMalfunctionBookSetting.getInstance(arg);

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, FuaRecordSettingBean>() {
                    @Override
                    public FuaRecordSettingBean call(String jsonString) {
                        return new Gson().fromJson(jsonString, new TypeToken<FuaRecordSettingBean>() {
                        }.getType());
                    }
                })

                .setIsDataValidFun(new Func1<FuaRecordSettingBean, Boolean>() {
                    @Override
                    public Boolean call(FuaRecordSettingBean dateFoaResult) {
                        return dateFoaResult != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .setMemoryFun(new Func1<HttpRequestable, FuaRecordSettingBean>() {
                    @Override
                    public FuaRecordSettingBean call(HttpRequestable severAccess) {
                        return sCache.getDateFoaResult();
                    }
                }, new Action1<FuaRecordSettingBean>() {
                    @Override
                    public void call(FuaRecordSettingBean foaResult) {
                        sCache.setDateFoaResult(foaResult);
                    }
                })
                .Observable();
    }

    /**
     * Submits a booking for the chosen slot, using the first FoaOwnerInfoCacheBean row in the
     * LitePal database for the owner name, phones and emails. That row must already exist, or
     * infoCacheBean is null and building the request throws.
     */
    public static Observable<FoaResultType> BookHandoverHouse(UserInterface user, final FoaSlotBean selectedSlot, String petInfo) {

        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();


        FoaOwnerInfoCacheBean infoCacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);

        HttpRequestable serverAccess = FoaServerInterface.SubmitMalfunctionBook.getInstance(new FoaServerInterface.BookHandoverHouseArg(user.getUserToken(), user.getUserId(), petInfo, selectedSlot.getMalfunctionBookDateId(),
                infoCacheBean.getOwnerName(), infoCacheBean.getTel1(), infoCacheBean.getTel2(), infoCacheBean.getEmail1(), infoCacheBean.getEmail2()));


        // No memory function is set here, so a booking result is never stored in sCache.
        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, FoaResultType>() {
                    @Override
                    public FoaResultType call(String jsonString) {
                        return new Gson().fromJson(jsonString, new TypeToken<FoaResultType>() {
                        }.getType());
                    }
                })

                .setIsDataValidFun(new Func1<FoaResultType, Boolean>() {
                    @Override
                    public Boolean call(FoaResultType resultTypeBean) {
                        return resultTypeBean != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * Sends a cancellation built from the caller's argument object. No memory function is set, and
     * nothing in sCache is changed here.
     */
    public static Observable<ResultTypeBean> cancelBookHandoverHouseObservable(FoaServerInterface.CancelBookHandoverHouseArg arg) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();

        HttpRequestable serverAccess = FoaServerInterface.CancelMalfunctionBook.getInstance(arg);

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, ResultTypeBean>() {
                    @Override
                    public ResultTypeBean call(String jsonString) {
                        return new Gson().fromJson(jsonString, new TypeToken<ResultTypeBean>() {
                        }.getType());
                    }
                })

                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean resultTypeBean) {
                        return resultTypeBean != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * Sends the score, its details and the record id, along with the language type.
     */
    public static Observable<FoaResultType> ScoreandoverHouse(UserInterface user, long score, String scoreDetails, String handoverHouseRecordId) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();
        String userId = user.getUserId();
        String userToken = user.getUserToken();
        int languageType = getLanguageType();

        // Builds the request with its constructor, not a getInstance factory like most other
        // requests here.
        HttpRequestable serverAccess = new FoaServerInterface.ScoreandoverHouse(userId, handoverHouseRecordId, score, scoreDetails, userToken, languageType);

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, FoaResultType>() {
                    @Override
                    public FoaResultType call(String jsonString) {
                        return new Gson().fromJson(jsonString, new TypeToken<FoaResultType>() {
                        }.getType());
                    }
                })

                .setIsDataValidFun(new Func1<FoaResultType, Boolean>() {
                    @Override
                    public Boolean call(FoaResultType resultTypeBean) {
                        return resultTypeBean != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * Network-only read; the result is handed to the subscriber and not cached.
     */
    public static Observable<OtherInfoBean> getOtherInfoObservable(FoaServerInterface.GetOtherInfoArg arg) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();

        HttpRequestable serverAccess = FoaServerInterface.GetOtherInfo.getInstance(arg);

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, OtherInfoBean>() {
                    @Override
                    public OtherInfoBean call(String jsonString) {
                        return new Gson().fromJson(jsonString, new TypeToken<OtherInfoBean>() {
                        }.getType());
                    }
                })

                .setIsDataValidFun(new Func1<OtherInfoBean, Boolean>() {
                    @Override
                    public Boolean call(OtherInfoBean resultTypeBean) {
                        return resultTypeBean != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * Network-only read of a booked record; not cached, unlike the record reached through
     * getHandoverHouseRecord.
     */
    public static Observable<FoaRecord> getHandoverHouseBookedListObservable(FoaServerInterface.GetHandoverHouseBookedListArg arg) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption serverOption = getServerOption();

        HttpRequestable serverAccess = FoaServerInterface.GetHandoverHouseBookedList.getInstance(arg);

        return new ModelSource<>(context, serverOption, serverAccess,

                new Func1<String, FoaRecord>() {
                    @Override
                    public FoaRecord call(String jsonString) {
                        return new Gson().fromJson(jsonString, new TypeToken<FoaRecord>() {
                        }.getType());
                    }
                })

                .setIsDataValidFun(new Func1<FoaRecord, Boolean>() {
                    @Override
                    public Boolean call(FoaRecord resultTypeBean) {
                        return resultTypeBean != null;
                    }
                })

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    /**
     * Holds the data one booking flow shares between screens: date lists, slots keyed by book
     * date, the user's date and slot choice, booking settings and once-only dialog flags. It lives
     * until destroyAllCache replaces sCache.
     */
    public static class FoaCache {
        private ArrayList<FoaDate> mDates;
        private ArrayList<FoaSlotBean> mSlots;
        private FoaBookInfo mFoaBookInfo;
        private FoaDate mSelectedFoaDate;
        private FoaSlotBean mSelectedFoaSlotBean;
        private FuaRecordSettingBean mDateFoaResult;
        /**
         * Filled from the date-list request; getFoaDateList reads this field, not mDates.
         */
        private ArrayList<FoaDate> mHandoverHouseDateList;

        private boolean mIfShowDialogInRecordStatePage;

        // Slot results keyed by book date
        private HashMap<String, FoaResult> mFoaSlotResults = new HashMap<>();

        public FoaCache() {

        }

        public void setDates(ArrayList<FoaDate> dates) {
            mDates = dates;
        }

        public ArrayList<FoaDate> getDates() {
            return mDates;
        }

        public ArrayList<FoaSlotBean> getSlots() {
            return mSlots;
        }

        public void setSlots(ArrayList<FoaSlotBean> slots) {
            mSlots = slots;
        }

        public void setSelectedFoaDateAndSlot(FoaDate selectedFoaDate, FoaSlotBean selectedFoaSlot) {
            mSelectedFoaDate = selectedFoaDate;
            mSelectedFoaSlotBean = selectedFoaSlot;
        }

        public FoaDate getSelectedFoaDate() {
            return mSelectedFoaDate;
        }

        public FoaSlotBean getSelectedFoaSlotBean() {
            return mSelectedFoaSlotBean;
        }

        public void setFoaBookInfo(FoaBookInfo FoaBookInfo) {
            mFoaBookInfo = FoaBookInfo;
        }

        public FoaBookInfo getFoaBookInfo() {
            return mFoaBookInfo;
        }

        public FuaRecordSettingBean getDateFoaResult() {
            return mDateFoaResult;
        }

        public ArrayList<FoaDate> getHandoverHouseDateList() {
            return mHandoverHouseDateList;
        }

        public void setHandoverHouseDateList(ArrayList<FoaDate> handoverHouseDateList) {
            this.mHandoverHouseDateList = handoverHouseDateList;
        }

        public void setDateFoaResult(FuaRecordSettingBean dateFoaResult) {
            mDateFoaResult = dateFoaResult;
        }

        /**
         * Returns null when no dates are available, but an index past the end still throws. With
         * three dates, position 2 returns the last date and position 3 throws
         * IndexOutOfBoundsException.
         */
        public FoaDate getFoaDate8Position(int position) {
            ArrayList<FoaDate> dates = getFoaDateList();
            if (dates == null)
                return null;
            if (dates.size() < 1)
                return null;
            return dates.get(position);
        }

        /**
         * Returns a new empty list while the booking settings are missing, even if a date list is
         * cached. Both the settings and a non-empty date list must be present to get the stored
         * list back. An empty list returned here is a fresh object, so adding to it does not
         * change the cache.
         */
        public ArrayList<FoaDate> getFoaDateList() {
            if (mDateFoaResult == null)
                return new ArrayList<>();

            if (mHandoverHouseDateList == null)
                return new ArrayList<>();

            if (mHandoverHouseDateList.size() < 1)
                return new ArrayList<>();

            return mHandoverHouseDateList;
        }

        /**
         * A null date yields null, which callers such as getFoaSlotList8Date turn into an empty
         * list.
         */
        public FoaResult getFoaSlotResult(FoaDate date) {
            if (date == null)
                return null;
            return mFoaSlotResults.get(date.getBookDate());
        }

        /**
         * Unlike the getter, this does not accept a null date; a null date throws when its book
         * date is read.
         */
        public void setFoaSlotResult(FoaDate date, FoaResult foaResult) {
            mFoaSlotResults.put(date.getBookDate(), foaResult);
        }

        public ArrayList<FoaSlotBean> getFoaSlotList8Date(FoaDate date) {
            FoaResult result = getFoaSlotResult(date);
            if (result == null)
                return new ArrayList<>();

            return result.getMalfunctionBookList();
        }

        /**
         * Chains position to date to slots. When no dates are loaded, the date is null and an
         * empty slot list comes back.
         */
        public ArrayList<FoaSlotBean> getFoaSlotList8SelectedDatePosition(int selectedPosition) {
            FoaDate date8Position = getFoaDate8Position(selectedPosition);

            return getFoaSlotList8Date(date8Position);
        }

        /**
         * Chooses between two values by booking state. For example, getObj8ResultType("Book",
         * "View") returns "View" when the settings say booked, and "Book" when they say not booked
         * or have not loaded.
         */
        public <T> T getObj8ResultType(T notYetBooked, T alreadyBooked) {
            if (mDateFoaResult == null)
                return notYetBooked;

            boolean isBooked = mDateFoaResult.isBooked();
            if (isBooked)
                return alreadyBooked;
            else
                return notYetBooked;
        }

        /**
         * Requires the booking settings to be loaded; with mDateFoaResult null this throws.
         */
        public FoaRecord getHandoverHouseRecord() {
            return getDateFoaResult().getMalfunctionBook();
        }

        /**
         * Flags recording which modes have already been shown. A flag only goes from unset to
         * true; it is cleared only when destroyAllCache replaces the whole cache.
         */
        private HashMap<Integer, Boolean> mIsShowedHashMap= new HashMap<>();

        public void setShowed(Integer mode){
            mIsShowedHashMap.put(mode,true);
        }
        /**
         * A mode never passed to setShowed reports false rather than failing on the null map
         * entry.
         */
        public boolean isShowed(int mode){
            Boolean aBoolean = mIsShowedHashMap.get(mode);
            return aBoolean == null ? false : aBoolean;
        }

        public void setIfShowDialogInRecordStatePage(boolean ifShowDialogInRecordStatePage) {
            this.mIfShowDialogInRecordStatePage = ifShowDialogInRecordStatePage;
        }

        public boolean isIfShowDialogInRecordStatePage() {
            return mIfShowDialogInRecordStatePage;
        }

        /**
         * Resets only mDates and mSlots. The selected date and slot, the date list, the settings
         * and the per-date slot results are kept.
         */
        public void clearDateAndSlot() {
            mDates = null;
            mSlots = null;
        }
    }

    /**
     * Public and reassigned by destroyAllCache, so read it through this field each time rather
     * than keeping a reference.
     */
    public static FoaCache sCache = new FoaCache();

    /**
     * Tips keyed by type code; kept apart from FoaCache, but also replaced when the language
     * changes.
     */
    public static class FoaStableCache {
        private HashMap<Integer, FoaTips> mIntegerFoaTipsHashMap = new HashMap<>();

        /**
         * Returns null for a code never stored.
         */
        public FoaTips getTips(int code) {
            return mIntegerFoaTipsHashMap.get(code);
        }

        public void setTips(int code, FoaTips foaTips) {
            mIntegerFoaTipsHashMap.put(code, foaTips);
        }
    }

    public static FoaStableCache sStableCache = new FoaStableCache();

    public static FoaStateDataModel sFoaStateDataModel = new FoaStateDataModel();
    public static FoaRecordDataModel sFoaRecordDataModel = new FoaRecordDataModel();
}
