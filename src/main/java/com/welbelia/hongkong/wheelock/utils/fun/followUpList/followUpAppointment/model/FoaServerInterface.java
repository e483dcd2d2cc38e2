/*
 * Builds the requests for a handover-appointment feature. Each nested request class implements
 * HttpRequestable or extends MutiPageRequester, and reports a server method name, a type tag and
 * the arguments to send. Callers fill an argument holder and pass it to the request's factory.
 * Most requests, when getHttpRequestArgs runs, use Gson to turn the holder into one "JsonData"
 * argument; its object starts with a version string and the shared fields from setBaseArguments,
 * read from the FuaModule singleton at that moment. GetFoaStateList, ScoreandoverHouse and
 * GetHandoverHouseTips send separate named arguments instead, and UploadFoaRecordArg,
 * DeleteFoaRecordArg, GetFoaRecordListArg, GetFoaRecord4EditingArg and ModifyFoaRecordArg hold no
 * fields.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class FoaServerInterface {

    /**
     * Adds the five properties that every JSON body here shares. Callers add "Version" first, so
     * the output key order is Version, MasterSecret, AppEstateId, DeviceInfo, ClientType,
     * Language, then the request's own keys. Estate, device and language are read from
     * FuaModule.getInstance() on every serialization, so a language change between creating a
     * request object and calling getHttpRequestArgs changes what is sent.
     */
    private static void setBaseArguments(JsonObject object) {
        object.addProperty("MasterSecret", "YOUR_MASTER_SECRET");
        object.addProperty("AppEstateId", FuaModule.getInstance().getAppEstateId());
        object.addProperty("DeviceInfo", FuaModule.getInstance().getDeviceInfo());
        // Read from a static member of FuaModule rather than through the singleton instance used
        // by the lines around it.
        object.addProperty("ClientType", FuaModule.ClientType);//long
        object.addProperty("Language", FuaModule.getInstance().getLanguageId());
    }

    public static class GetHandoverHouseBookedReportArg{
        /**
         * Holder for the booking statistics request. The four package-private strings are read
         * only by the serializer below and go out unchanged, with no format check on StartTime or
         * EndTime.
         */
        String UserId;
        String UserToken;
        String StartTime;
        String EndTime;

        public GetHandoverHouseBookedReportArg(String userId, String userToken, String startTime, String endTime) {
            UserId = userId;
            UserToken = userToken;
            StartTime = startTime;
            EndTime = endTime;
        }
    }

    //預約統計
    public static class GetHandoverHouseBookedReport implements HttpRequestable{
        /**
         * The argument holder captured at construction. The constructor is private, so instances
         * come only from getInstance, which returns a new object each time and keeps a reference,
         * not a copy, of the holder.
         */
        private GetHandoverHouseBookedReportArg mArg;

        public static GetHandoverHouseBookedReport getInstance(GetHandoverHouseBookedReportArg arg) {
            return new GetHandoverHouseBookedReport(arg);
        }

        private GetHandoverHouseBookedReport(GetHandoverHouseBookedReportArg arg) {
            mArg = arg;
        }

        /**
         * Builds the body as JSON. The anonymous serializer ignores its parameters and reads mArg
         * directly; that is the same object handed to toJson, so the result is the same. If mArg
         * is null, Gson writes "null" and never calls the serializer.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedReportArg> mBeanSerializer = new JsonSerializer<GetHandoverHouseBookedReportArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedReportArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("StartTime", mArg.StartTime);
                    impObj.addProperty("EndTime", mArg.EndTime);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedReportArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole body travels as a single argument named JsonData. Every JSON request in
            // this class uses this key; only the three form-argument requests differ.
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        /**
         * The server operation name, returned as a literal, so it must match the server's name
         * exactly and does not follow class renames.
         */
        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedReport";
        }

        /**
         * Returns the simple class name, "GetHandoverHouseBookedReport", so renaming the class
         * changes the tag value.
         */
        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedReport.class.getSimpleName();
        }
    }

    /**
     * Non-static inner class with no members, so creating one needs an enclosing instance, as in
     * outer.new UploadFoaRecordArg(). Its whole role is the BaseBuzObjDataManager interface type
     * it implements.
     */
    public class UploadFoaRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg {
    }

    /**
     * Same shape as UploadFoaRecordArg: no members, and an outer FoaServerInterface instance is
     * needed to construct it.
     */
    public class DeleteFoaRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
    }

    /**
     * No members; like the other inner Foa argument classes it is non-static and needs an outer
     * instance.
     */
    public class GetFoaRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public class GetFoaRecord4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        /**
         * Both flags of this argument class are fixed to false for every instance; no field or
         * constructor can change them.
         */
        @Override
        public boolean isLocalAdditionBuzObj() {
            return false;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    /**
     * Empty and non-static like the other Foa argument classes, so it carries only its interface
     * type.
     */
    public class ModifyFoaRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

    }

    //預約確認到達

    public static class HandoverHouseBookedArrivedArg {
        /**
         * Holder for confirming arrival. The three strings are sent unchanged under keys of the
         * same names, and a null value goes out as JSON null.
         */
        String UserId;
        String UserToken;
        String HandoverHouseRecordId;

        public HandoverHouseBookedArrivedArg(String userId, String userToken, String handoverHouseRecordId) {
            UserId = userId;
            UserToken = userToken;
            HandoverHouseRecordId = handoverHouseRecordId;
        }
    }

    /**
     * Follows the same pattern as GetHandoverHouseBookedReport: private constructor, getInstance
     * factory, and a JsonData body built when arguments are requested.
     */
    public static class HandoverHouseBookedArrived implements HttpRequestable {
        private HandoverHouseBookedArrivedArg mArg;

        public static HandoverHouseBookedArrived getInstance(HandoverHouseBookedArrivedArg arg) {
            return new HandoverHouseBookedArrived(arg);
        }

        private HandoverHouseBookedArrived(HandoverHouseBookedArrivedArg arg) {
            mArg = arg;
        }

        /**
         * After the shared properties the body has UserId, UserToken and HandoverHouseRecordId, in
         * that order. Because the request keeps the holder by reference, any change to the holder
         * before this call is included.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<HandoverHouseBookedArrivedArg> mBeanSerializer = new JsonSerializer<HandoverHouseBookedArrivedArg>() {
                @Override
                public JsonElement serialize(HandoverHouseBookedArrivedArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("HandoverHouseRecordId", mArg.HandoverHouseRecordId);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(HandoverHouseBookedArrivedArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "HandoverHouseBookedArrived";
        }

        @Override
        public String getTypeTag() {
            return HandoverHouseBookedArrived.class.getSimpleName();
        }
    }

    //預約詳情

    public static class GetHandoverHouseBookedDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Holder that also implements GetBuzObjDetailArg, so it can be passed where
         * BaseBuzObjDataManager expects a detail argument.
         */
        String UserId;
        String UserToken;
        String HandoverHouseRecordId;

        public GetHandoverHouseBookedDetailsArg(String userId, String userToken, String handoverHouseRecordId) {
            UserId = userId;
            UserToken = userToken;
            HandoverHouseRecordId = handoverHouseRecordId;
        }

        /**
         * The id string given to the data manager is UserId, not HandoverHouseRecordId. Two
         * holders for different records of the same user therefore return the same value.
         */
        @Override
        public String getIdStr() {
            return UserId;
        }
    }

    /**
     * Sends the same three fields as HandoverHouseBookedArrived; only the method name and type tag
     * differ.
     */
    public static class GetHandoverHouseBookedDetails implements HttpRequestable {
        private GetHandoverHouseBookedDetailsArg mArg;

        public static GetHandoverHouseBookedDetails getInstance(GetHandoverHouseBookedDetailsArg arg) {
            return new GetHandoverHouseBookedDetails(arg);
        }

        private GetHandoverHouseBookedDetails(GetHandoverHouseBookedDetailsArg arg) {
            mArg = arg;
        }

        /**
         * The body matches the arrival request key for key, so only getMethodName tells the server
         * which operation is meant.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedDetailsArg> mBeanSerializer = new JsonSerializer<GetHandoverHouseBookedDetailsArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedDetailsArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("HandoverHouseRecordId", mArg.HandoverHouseRecordId);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedDetailsArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedDetails";
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedDetails.class.getSimpleName();
        }
    }

    //預約列表

    public static class GetHandoverHouseBookedListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Status codes written into the Status property. The constructor and setStatus take any
         * int, so values outside 1 to 3 pass through unchecked.
         */
        public static final int STATUS_1_CANCEL = 1;
        public static final int STATUS_2_BOOK_SUCC = 2;
        public static final int STATUS_3_HO_COMPLETE = 3;

        /**
         * StartTime and EndTime are sent whatever SearchType holds. The constructor leaves them
         * null, so unless setStartTime and setEndTime are called they go out as JSON null.
         */
        public static final int SEARCH_TYPE_0_ALL = 0;
        public static final int SEARCH_TYPE_1_TIME_PERIOD = 1;

        String UserId;
        String UserToken;
        int Status;
        int SearchType;
        String StartTime;
        String EndTime;

        public GetHandoverHouseBookedListArg(String userId, String userToken, int status, int searchType) {
            UserId = userId;
            UserToken = userToken;
            Status = status;
            SearchType = searchType;
        }

        /**
         * The request object keeps a reference to this holder. A setter called before the next
         * getHttpRequestArgs call is reflected in that call's body.
         */
        public void setStatus(int status) {
            Status = status;
        }

        public void setSearchType(int searchType) {
            SearchType = searchType;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }
    }

    /**
     * Paged variant of the pattern. It extends MutiPageRequester, which supplies the page field
     * and getStartTag() used in the body.
     */
    public static class GetHandoverHouseBookedList extends MutiPageRequester {
        private GetHandoverHouseBookedListArg mArg;

        public static GetHandoverHouseBookedList getInstance(GetHandoverHouseBookedListArg arg) {
            return new GetHandoverHouseBookedList(arg);
        }

        private GetHandoverHouseBookedList(GetHandoverHouseBookedListArg arg) {
            // Passes 1L and a fixed timestamp string to the superclass constructor before storing
            // the holder. Which of these getStartTag() returns is decided in MutiPageRequester.
            super(1L, "2000-01-01T00:00:00");
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The body mixes holder fields with requester state. CurrentServerTime comes from
            // getStartTag() and page from the inherited field, both read when this method runs, so
            // each call sends whatever page the requester holds at that moment. Status and
            // SearchType are ints, so they are always numbers, never null.
            JsonSerializer<GetHandoverHouseBookedListArg> mBeanSerializer = new JsonSerializer<GetHandoverHouseBookedListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedListArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("CurrentServerTime", getStartTag());
                    impObj.addProperty("page", page);
                    impObj.addProperty("Status", mArg.Status);
                    impObj.addProperty("SearchType", mArg.SearchType);
                    impObj.addProperty("StartTime", mArg.StartTime);
                    impObj.addProperty("EndTime", mArg.EndTime);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedListArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        /**
         * Server operation name for the paged booking list.
         */
        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedList";
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedList.class.getSimpleName();
        }
    }

    //取得other info

    public static class GetOtherInfoArg {
        /**
         * Type codes for GetOtherInfo. The constructor stores any int without a range check, and
         * the value is sent as the numeric Type property.
         */
        public static final int TYPE_1_NOTICE_ITEM = 1;   //交屋儀式注意事項
        public static final int TYPE_2_ABOUT_ESTATE = 2;  //屋苑資料
        public static final int TYPE_3_ADVICE_FEED_BACK = 3;  //提點建議/意見
        public static final int TYPE_4_HOA_FILE = 4;     //管理公司資料
        public static final int TYPE_5_AUTH_OTHER_NOTICE = 5; //同行人士的注意事項
        public static final int TYPE_6_FREE_PARK_NTOICE = 6;  //免費泊車詳情
        public static final int TYPE_7_SHUTTLE_BUS_NOTICE = 7; //免費穿梭巴詳情
        public static final int TYPE_8_MAL_SUBMIT_NOTICE = 8; //待加原因注意事項
        public static final int TYPE_9_HO_KEY_NOTICE = 9;      //點交鎖匙注意事項
        public static final int TYPE_10_PUT_IN_KEY_BOX_NOTICE = 10;  //放入鎖匙盒注意事項
        public static final int TYPE_11_APPOINT_HO_KEY = 11;  //預約交鎖匙

        /**
         * The only caller-supplied value. This request carries no user id or token, only the
         * shared properties.
         */
        int Type;

        public GetOtherInfoArg(int type) {
            Type = type;
        }

    }

    /**
     * Fetches informational content selected by a type code; the body is the shared properties
     * plus Type.
     */
    public static class GetOtherInfo implements HttpRequestable {
        private GetOtherInfoArg mArg;

        public static GetOtherInfo getInstance(GetOtherInfoArg arg) {
            return new GetOtherInfo(arg);
        }

        private GetOtherInfo(GetOtherInfoArg arg) {
            mArg = arg;
        }

        /**
         * Example: new GetOtherInfoArg(TYPE_2_ABOUT_ESTATE) yields JsonData shaped as
         * {"Version":"1.0.0", the five shared keys, "Type":2}, with Type written as a number
         * because the field is an int.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetOtherInfoArg> mBeanSerializer = new JsonSerializer<GetOtherInfoArg>() {
                @Override
                public JsonElement serialize(GetOtherInfoArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("Type", mArg.Type);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(GetOtherInfoArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public String getTypeTag() {
            return GetOtherInfo.class.getSimpleName();
        }
    }

//==============取消預約交屋儀式=============================================

    public static class CancelBookHandoverHouseArg {
        /**
         * Holder for cancelling a booking. Its constructor takes token, user id, then book id,
         * while GetMalfunctionBookSettingArg takes user id first. All parameters are strings, so
         * swapped arguments still compile.
         */
        String UserToken;
        String UserId;
        String MalfunctionBookId;

        public CancelBookHandoverHouseArg(String userToken, String userId, String malfunctionBookId) {
            UserToken = userToken;
            UserId = userId;
            MalfunctionBookId = malfunctionBookId;
        }
    }

    /**
     * The class and its server method are named CancelMalfunctionBook while its holder is
     * CancelBookHandoverHouseArg. The body sends UserToken, UserId and MalfunctionBookId.
     */
    public static class CancelMalfunctionBook implements HttpRequestable {
        private CancelBookHandoverHouseArg mArg;

        public static CancelMalfunctionBook getInstance(CancelBookHandoverHouseArg arg) {
            return new CancelMalfunctionBook(arg);
        }

        private CancelMalfunctionBook(CancelBookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<CancelBookHandoverHouseArg> mBeanSerializer = new JsonSerializer<CancelBookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(CancelBookHandoverHouseArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("MalfunctionBookId", mArg.MalfunctionBookId);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(CancelBookHandoverHouseArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "CancelMalfunctionBook";
        }

        @Override
        public String getTypeTag() {
            return CancelMalfunctionBook.class.getSimpleName();
        }
    }

//==============遞交預約交屋儀式=============================================

    public static class BookHandoverHouseArg {
        /**
         * Holder for submitting a booking. All nine values come through the constructor, and every
         * field except MalfunctionId also has a setter, so the malfunction id is fixed once the
         * object is built.
         */
        String UserToken;
        String UserId;
        /**
         * Though private, SubmitMalfunctionBook can read it, because Java lets nested classes of
         * the same top-level class reach each other's private members.
         */
        private String MalfunctionId;
        String MalfunctionBookDateId;
        String NameOfOwner;
        String ContactTel1;
        String ContactTel2;
        String ContactEmail1;
        String ContactEmail2;

        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        /**
         * Parameter order is token, user id, malfunction id, book date id, owner name, two phones,
         * two emails. All are strings, so a swapped pair compiles silently.
         */
        public BookHandoverHouseArg(String userToken, String userId, String malfunctionId, String malfunctionBookDateId, String nameOfOwner, String contactTel1, String contactTel2, String contactEmail1, String contactEmail2) {
            UserToken = userToken;
            UserId = userId;
            MalfunctionId = malfunctionId;
            MalfunctionBookDateId = malfunctionBookDateId;
            NameOfOwner = nameOfOwner;
            ContactTel1 = contactTel1;
            ContactTel2 = contactTel2;
            ContactEmail1 = contactEmail1;
            ContactEmail2 = contactEmail2;
        }

        public void setMalfunctionBookDateId(String malfunctionBookDateId) {
            MalfunctionBookDateId = malfunctionBookDateId;
        }

        public void setNameOfOwner(String nameOfOwner) {
            NameOfOwner = nameOfOwner;
        }

        public void setContactTel1(String contactTel1) {
            ContactTel1 = contactTel1;
        }

        public void setContactTel2(String contactTel2) {
            ContactTel2 = contactTel2;
        }

        public void setContactEmail1(String contactEmail1) {
            ContactEmail1 = contactEmail1;
        }

        public void setContactEmail2(String contactEmail2) {
            ContactEmail2 = contactEmail2;
        }
    }

    /**
     * Sends every holder field after the shared properties, in the order UserToken, UserId,
     * MalfunctionId, MalfunctionBookDateId, NameOfOwner, ContactTel1, ContactTel2, ContactEmail1,
     * ContactEmail2.
     */
    public static class SubmitMalfunctionBook implements HttpRequestable {
        private BookHandoverHouseArg mArg;

        public static SubmitMalfunctionBook getInstance(BookHandoverHouseArg arg) {
            return new SubmitMalfunctionBook(arg);
        }

        private SubmitMalfunctionBook(BookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<BookHandoverHouseArg> mBeanSerializer = new JsonSerializer<BookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(BookHandoverHouseArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("MalfunctionId", mArg.MalfunctionId);
                    impObj.addProperty("MalfunctionBookDateId", mArg.MalfunctionBookDateId);
                    impObj.addProperty("NameOfOwner", mArg.NameOfOwner);
                    impObj.addProperty("ContactTel1", mArg.ContactTel1);
                    impObj.addProperty("ContactTel2", mArg.ContactTel2);
                    impObj.addProperty("ContactEmail1", mArg.ContactEmail1);
                    impObj.addProperty("ContactEmail2", mArg.ContactEmail2);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(BookHandoverHouseArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "SubmitMalfunctionBook";
        }

        @Override
        public String getTypeTag() {
            return SubmitMalfunctionBook.class.getSimpleName();
        }
    }

//==============預約交屋環境設定=============================================

    public static class GetMalfunctionBookSettingArg {
        String UserToken;
        String UserId;
        String MalfunctionId;

        /**
         * Takes userId before userToken, the reverse of the other holders here, yet assigns each
         * value to its matching field.
         */
        public GetMalfunctionBookSettingArg(String userId, String userToken, String malfunctionId) {
            UserToken = userToken;
            UserId = userId;
            MalfunctionId = malfunctionId;
        }
    }

    /**
     * Same body shape as the cancel request, but keyed by MalfunctionId rather than a booking id.
     */
    public static class GetMalfunctionBookSetting implements HttpRequestable {
        private GetMalfunctionBookSettingArg mArg;

        public static GetMalfunctionBookSetting getInstance(GetMalfunctionBookSettingArg arg) {
            return new GetMalfunctionBookSetting(arg);
        }

        private GetMalfunctionBookSetting(GetMalfunctionBookSettingArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMalfunctionBookSettingArg> mBeanSerializer = new JsonSerializer<GetMalfunctionBookSettingArg>() {
                @Override
                public JsonElement serialize(GetMalfunctionBookSettingArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    // The version string here is 1.0.1; every other JSON body in this class sends
                    // 1.0.0.
                    impObj.addProperty("Version", "1.0.1");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("MalfunctionId", mArg.MalfunctionId);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(GetMalfunctionBookSettingArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionBookSetting";
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionBookSetting.class.getSimpleName();
        }
    }

    /**
     * Holder with a public mRepairRole string, set from the constructor's role parameter.
     */
    public static class GetFoaStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public String mRepairRole;

        public GetFoaStateListArg(String role) {
            mRepairRole = role;
        }
    }

    /**
     * Sends form arguments rather than a JsonData body. setBaseArguments is not used, so no
     * version or shared fields are included, and the server method name is GetNaHistoryList.
     */
    public static class GetFoaStateList implements HttpRequestable {
        private GetFoaStateListArg mArg;

        /**
         * Returns the request typed as HttpRequestable. The constructor is also public, so direct
         * construction gives the same object.
         */
        public static HttpRequestable newInstance(Locale language, GetFoaStateListArg arg) {
            return new GetFoaStateList(arg);
        }

        public GetFoaStateList(GetFoaStateListArg arg) {
            mArg = arg;
        }

        /**
         * The one argument is named userId but carries mRepairRole, the role string given to
         * GetFoaStateListArg.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", mArg.mRepairRole),
            };
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        /**
         * The type tag is null here, as in ScoreandoverHouse and GetHandoverHouseTips; the JSON
         * requests return their simple class name.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //==============評分=============================================
    public static class ScoreandoverHouse implements HttpRequestable {

        /**
         * The request is its own argument holder: the constructor copies values into these fields,
         * and getHttpRequestArgs sends them as seven separate arguments.
         */
        String userId;
        String HandoverHouseRecordId;
        long Score;
        String ScoreDetails;
        String UserToken;
        long ClientType;
        long Language;

        /**
         * ClientType always comes from FuaModule, not from a parameter. Language comes from the
         * caller as a long, unlike the JSON requests, which read it from the singleton.
         */
        public ScoreandoverHouse(String id, String recordId, long score, String detail, String token, long lang) {
            userId = id;
            HandoverHouseRecordId = recordId;
            Score = score;
            ScoreDetails = detail;
            UserToken = token;
            ClientType = FuaModule.ClientType;
            Language = lang;
        }

        /**
         * Score, ClientType and Language go to RequestArg as long values. No Version,
         * MasterSecret, AppEstateId or DeviceInfo is sent, because setBaseArguments is not called.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("HandoverHouseRecordId", HandoverHouseRecordId),
                    new RequestArg("Score", Score),
                    new RequestArg("ScoreDetails", ScoreDetails),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "ScoreandoverHouse";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //==============取得預約列表=============================================
    public static class GetHandoverHouseListArg {
        /**
         * Holder for the bookings on a date. BookDate is passed through as a string with no format
         * check.
         */
        String UserToken;
        String UserId;
        String BookDate;

        public GetHandoverHouseListArg(String userToken, String userId, String bookDate) {
            UserToken = userToken;
            UserId = userId;
            BookDate = bookDate;
        }
    }

    /**
     * Sends UserToken, UserId and BookDate after the shared properties, under the method
     * GetMalfunctionBookList.
     */
    public static class GetMalfunctionBookList implements HttpRequestable {
        private GetHandoverHouseListArg mArg;

        public static GetMalfunctionBookList getInstance(GetHandoverHouseListArg arg) {
            return new GetMalfunctionBookList(arg);
        }

        private GetMalfunctionBookList(GetHandoverHouseListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseListArg> mBeanSerializer = new JsonSerializer<GetHandoverHouseListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseListArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("UserId", mArg.UserId);
                    impObj.addProperty("BookDate", mArg.BookDate);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(GetHandoverHouseListArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionBookList";
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionBookList.class.getSimpleName();
        }
    }


    //==============取得預約日期列表=============================================
    public static class GetHandoverHouseDateListArg {
        /**
         * Holder with only token and user id; the date list request carries no further filter.
         */
        String UserToken;
        String UserId;

        public GetHandoverHouseDateListArg(String userToken, String userId) {
            UserToken = userToken;
            UserId = userId;
        }
    }

    /**
     * The smallest user-specific JSON body here: the shared properties plus UserToken and UserId.
     */
    public static class GetMalfunctionBookDateList implements HttpRequestable {
        private GetHandoverHouseDateListArg mArg;

        public static GetMalfunctionBookDateList getInstance(GetHandoverHouseDateListArg arg) {
            return new GetMalfunctionBookDateList(arg);
        }

        private GetMalfunctionBookDateList(GetHandoverHouseDateListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseDateListArg> mBeanSerializer = new JsonSerializer<GetHandoverHouseDateListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseDateListArg attachmentfileBean, Type attachmentfileDelBeanType, JsonSerializationContext arg2) {
                    JsonObject impObj = new JsonObject();
                    impObj.addProperty("Version", "1.0.0");
                    setBaseArguments(impObj);
                    impObj.addProperty("UserToken", mArg.UserToken);
                    impObj.addProperty("UserId", mArg.UserId);
                    return impObj;
                }
            };
            String json = new GsonBuilder().registerTypeAdapter(GetHandoverHouseDateListArg.class, mBeanSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionBookDateList";
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionBookDateList.class.getSimpleName();
        }
    }

    //==============取得提示=============================================

    public static class GetHandoverHouseTips implements HttpRequestable {

        /**
         * Like ScoreandoverHouse, this request holds its own values and sends named form
         * arguments. Type is a long here, while GetOtherInfoArg stores its codes as int.
         */
        String userId;
        long Type;
        String UserToken;
        long ClientType;
        long Language;

        /**
         * ClientType is taken from FuaModule; the id, type, token and language come from the
         * caller.
         */
        public GetHandoverHouseTips(String id, long type, String token, long lang) {
            userId = id;
            Type = type;
            UserToken = token;
            ClientType = FuaModule.ClientType;
            Language = lang;
        }

        /**
         * Sends five arguments in fixed order. A null userId or UserToken goes to RequestArg as it
         * is, with no check in this method.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("Type", Type),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseTips";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
