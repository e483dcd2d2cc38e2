/*
 * Builds the request objects for the handover-appointment server calls. Each nested request class
 * turns its argument holder into named RequestArg values for the shared request layer. Most of
 * them serialize their argument through a one-off Gson serializer that writes Version first, then
 * the common fields from setBaseArguments, then the fields for that call, and send the result as
 * one JsonData string. GetHoaStateList, ScoreandoverHouse and GetHandoverHouseTips instead send
 * plain named values without the common fields. getMethodName gives the server method name, and
 * getTypeTag gives a tag, which is usually the class simple name.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Holds one private static helper and the nested request and argument types. The non-static inner
 * classes near the end need an enclosing instance of this class before they can be created.
 */
public class HandoverAppointmentServerInterface {

    /**
     * Adds the fields that every JsonData request carries. The HoaModule values are fetched on
     * every call, so a change in the module shows up in the next serialized request rather than
     * the one built earlier. ClientType is always the long 2. JsonObject keeps insertion order,
     * and each serializer adds Version before calling this, so Version leads the payload and these
     * keys follow it.
     */
    private static void setBaseArguments(JsonObject jo) {
        jo.addProperty("MasterSecret", "YOUR_MASTER_SECRET");
        jo.addProperty("AppEstateId", HoaModule.getInstance().getAppEstateId());
        jo.addProperty("DeviceInfo", HoaModule.getInstance().getDeviceInfo());
        jo.addProperty("ClientType", 2L);
        jo.addProperty("Language", HoaModule.getInstance().getLanguageId());
    }

    /**
     * Argument for GetOtherInfo: a single Type code taken from the constants below (1 to 11, and
     * 31). The constructor does not check the value, so any int is sent unchanged.
     */
    public static class GetOtherInfoArg {
        public static final int TYPE_1_NOTICE_ITEM = 1;
        public static final int TYPE_2_ABOUT_ESTATE = 2;
        public static final int TYPE_3_ADVICE_FEED_BACK = 3;
        public static final int TYPE_4_HOA_FILE = 4;
        public static final int TYPE_5_AUTH_OTHER_NOTICE = 5;
        public static final int TYPE_6_FREE_PARK_NTOICE = 6;
        public static final int TYPE_7_SHUTTLE_BUS_NOTICE = 7;
        public static final int TYPE_8_MAL_SUBMIT_NOTICE = 8;
        public static final int TYPE_9_HO_KEY_NOTICE = 9;
        public static final int TYPE_10_PUT_IN_KEY_BOX_NOTICE = 10;
        public static final int TYPE_11_APPOINT_HO_KEY = 11;
        public static final int TYPE_31_RemovalOfGlasses = 31;
        /**
         * Package-private so the serializer inside GetOtherInfo can read it directly, without a
         * getter.
         */
        int Type;

        public GetOtherInfoArg(int type) {
            Type = type;

        }
    }

    /**
     * Requests the content selected by GetOtherInfoArg.Type. The JsonData holds Version 1.0.0, the
     * common fields, and Type as a JSON number.
     */
    public static class GetOtherInfo implements HttpRequestable {
        private GetOtherInfoArg mArg;

        public static GetOtherInfo getInstance(GetOtherInfoArg arg) {
            return new GetOtherInfo(arg);
        }

        private GetOtherInfo(GetOtherInfoArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A serializer is built anew on each call. It ignores typeOfSrc and context and writes
            // every key by hand, so a field added to the arg class is not sent until a line is
            // added here.
            JsonSerializer<GetOtherInfoArg> serializer = new JsonSerializer<GetOtherInfoArg>() {
                @Override
                public JsonElement serialize(GetOtherInfoArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("Type", arg.Type);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(GetOtherInfoArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            // If mArg is null, Gson writes the text null without calling the serializer, so the
            // request would go out with JsonData set to that text.
            String jsonData = gson.toJson(mArg);
            // The whole payload travels as one parameter named JsonData. The server receives a
            // JSON string, not separate form fields.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, here "GetOtherInfo", the same pattern most
            // requests in this file follow.
            return GetOtherInfo.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }
    }

    /**
     * Identifies the booking to cancel by HandoverHouseRecordId together with the user
     * credentials. HandoverHouseRecordId is declared after the constructor but is still assigned
     * there.
     */
    public static class CancelBookHandoverHouseArg{
        String UserToken;
        String UserId;

        public CancelBookHandoverHouseArg(String userToken, String userId, String handoverHouseRecordId) {
            UserToken = userToken;
            UserId = userId;
            HandoverHouseRecordId = handoverHouseRecordId;
        }

        String HandoverHouseRecordId;
    }
    /**
     * Sends Version 1.0.0, the common fields, and UserToken, UserId and HandoverHouseRecordId. A
     * null string field goes out as JSON null, because addProperty stores JsonNull for null and
     * serializeNulls keeps it.
     */
    public static class CancelBookHandoverHouse implements HttpRequestable {
        private CancelBookHandoverHouseArg mArg;

        public static CancelBookHandoverHouse getInstance(CancelBookHandoverHouseArg arg) {
            return new CancelBookHandoverHouse(arg);
        }

        private CancelBookHandoverHouse(CancelBookHandoverHouseArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<CancelBookHandoverHouseArg> serializer = new JsonSerializer<CancelBookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(CancelBookHandoverHouseArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("HandoverHouseRecordId", arg.HandoverHouseRecordId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(CancelBookHandoverHouseArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return CancelBookHandoverHouse.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "CancelBookHandoverHouse";
        }
    }

    /**
     * Form data for a booking. The constructor fills dependent fields from the three flags. Fields
     * it neither takes nor blanks stay null until a setter runs, and are then sent as JSON null.
     */
    public static class BookHandoverHouseArg{
        String UserToken;
        String UserId;
        String HandoverHouseId;
        String NameOfOwner;
        String ContactTel1;
        String ContactTel2;
        String ContactEmail1;
        String ContactEmail2;
        String Remark;
        boolean EmpowerOthers;
        String EmpowerName;
        String EmpowerID;
        String EmpowerTel;
        String EmpowerEmail;
        boolean FreeParkingSpace;
        String CarParkingSpaceInfoIdList;
        String LicensePlate;
        boolean FeederVehicle;
        String Address;
        String ArrivalTime;
        String Quantity;
        /**
         * Final and set only by the constructor; there is no setter. It is sent under the key
         * GlassProtectionRS.
         */
        private final int removalOfGlassesWay;

        public BookHandoverHouseArg(String userToken, String userId, String handoverHouseId, String nameOfOwner, String contactTel1, String contactTel2, String contactEmail1, String contactEmail2, String remark, boolean empowerOthers, boolean freeParkingSpace, boolean feederVehicle, String carParkingSpaceInfoIdList, int removalOfGlassesWay) {
            UserToken = userToken;
            UserId = userId;
            HandoverHouseId = handoverHouseId;
            NameOfOwner = nameOfOwner;
            ContactTel1 = contactTel1;
            ContactTel2 = contactTel2;
            ContactEmail1 = contactEmail1;
            ContactEmail2 = contactEmail2;
            Remark = remark;
            EmpowerOthers = empowerOthers;
           // When nobody is empowered, all four empower fields become empty strings so they
           // serialize as "" rather than null. When empowerOthers is true they stay null until
           // setEmpowerName and the other empower setters are called.
           if(!empowerOthers){
               EmpowerName = "";
               EmpowerID = "";
               EmpowerTel = "";
               EmpowerEmail = "";
           }
            FreeParkingSpace = freeParkingSpace;
            // The caller's list is kept only if free parking is requested. For example, passing
            // "12" with freeParkingSpace=false still sends "N/A".
            CarParkingSpaceInfoIdList = carParkingSpaceInfoIdList;
            // Blanks the plate and forces the list to "N/A". With freeParkingSpace=true,
            // LicensePlate stays null until setLicensePlate runs.
            if(!freeParkingSpace){
                LicensePlate = "";
                CarParkingSpaceInfoIdList = "N/A";
            }

            FeederVehicle = feederVehicle;
            // With no shuttle, the shuttle fields become empty and Quantity becomes the string
            // "0". Otherwise all three stay null until their setters run.
            if(!feederVehicle){
                Address = "";
                ArrivalTime = "";
                Quantity = "0";
            }
            this.removalOfGlassesWay = removalOfGlassesWay;
        }

        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public void setHandoverHouseId(String handoverHouseId) {
            HandoverHouseId = handoverHouseId;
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

        public void setRemark(String remark) {
            Remark = remark;
        }

        /**
         * Changing this flag does not reapply the blanking the constructor did. Switching to false
         * after construction leaves any empower values already set, and they are still sent.
         */
        public void setEmpowerOthers(boolean empowerOthers) {
            EmpowerOthers = empowerOthers;
        }

        public void setEmpowerName(String empowerName) {
            EmpowerName = empowerName;
        }

        public void setEmpowerID(String empowerID) {
            EmpowerID = empowerID;
        }

        public void setEmpowerTel(String empowerTel) {
            EmpowerTel = empowerTel;
        }

        public void setEmpowerEmail(String empowerEmail) {
            EmpowerEmail = empowerEmail;
        }

        /**
         * Switching this on after constructing with false leaves CarParkingSpaceInfoIdList at
         * "N/A". Only the constructor ever sets that field.
         */
        public void setFreeParkingSpace(boolean freeParkingSpace) {
            FreeParkingSpace = freeParkingSpace;
        }

        public void setLicensePlate(String licensePlate) {
            LicensePlate = licensePlate;
        }

        /**
         * Like the other flag setters, this changes only the flag. Address, ArrivalTime and
         * Quantity keep whatever the constructor or their own setters put there.
         */
        public void setFeederVehicle(boolean feederVehicle) {
            FeederVehicle = feederVehicle;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public void setArrivalTime(String arrivalTime) {
            ArrivalTime = arrivalTime;
        }

        /**
         * Quantity is stored and sent as a string, so the JSON value is quoted, for example "0".
         */
        public void setQuantity(String quantity) {
            Quantity = quantity;
        }
    }
    /**
     * Submits a booking. As an HttpRequestableV2 it also supplies a method description. Its
     * JsonData uses Version 1.0.1 and carries every BookHandoverHouseArg field plus
     * GlassProtectionRS.
     */
    public static class BookHandoverHouse implements HttpRequestableV2 {
        private BookHandoverHouseArg mArg;

        public static BookHandoverHouse getInstance(BookHandoverHouseArg arg) {
            return new BookHandoverHouse(arg);
        }

        private BookHandoverHouse(BookHandoverHouseArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            // Human-readable notes listing the parameters the server expects, including
            // GlassProtectionRS and the default N/A for the parking list. Building the payload
            // does not use this text.
            return "四、string BookHandoverHouse(string JsonData)\n" +
                    "\n" +
                    "1、作用： 提交預約\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：1.0.1\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "HandoverHouseId：long 交楼唯一ID\n" +
                    "NameOfOwner：string 業主姓名\n" +
                    "ContactTel1：string 聯絡電話1\n" +
                    "ContactTel2：string 聯絡電話2\n" +
                    "ContactEmail1：string 聯絡電郵1\n" +
                    "ContactEmail2：string 聯絡電郵2\n" +
                    "Remark：string 備註\n" +
                    "\n" +
                    "EmpowerOthers：bool 是否授權他人交樓 \n" +
                    "EmpowerName：string 被授權人姓名 EmpowerEmail =true必傳\n" +
                    "EmpowerID：string 被授權人身份證 EmpowerEmail =true必傳\n" +
                    "EmpowerTel：string 被授權人電話 EmpowerEmail =true必傳\n" +
                    "EmpowerEmail：string 被授權人電郵 EmpowerEmail =true必傳\n" +
                    "\n" +
                    "FreeParkingSpace：bool 需要免費停車位\n" +
                    "LicensePlate：string 車牌號碼 FreeParkingSpace =true必傳，每一個車牌以英文逗號隔開\n" +
                    "CarParkingSpaceInfoIdList：string 每一個以英文逗號隔開，注意僅當業主有車位傳,默認N/A\n" +
                    "\n" +
                    "FeederVehicle：bool 需要接駁車輛服務\n" +
                    "Address：string 接駁地點 FeederVehicle=true必傳\n" +
                    "ArrivalTime：datetime 到達時間 FeederVehicle=true必傳\n" +
                    "Quantity：long 人數 FeederVehicle=true必傳\n" +
                    "GlassProtectionRS：long玻璃保護貼移除服務 0.無1. 交樓期間在業主或其代表面前進行(視乎工作團隊的實際情況) 2. 另一個時段進行，本人會與交樓服務中心預約(電話: 5550 0000) 3. 在交樓之前，及同意在沒有業主的情況下進行\n" +
                    "}\n";

        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<BookHandoverHouseArg> serializer = new JsonSerializer<BookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(BookHandoverHouseArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    // Version 1.0.1 here, while most other requests in this file send 1.0.0.
                    jo.addProperty("Version", "1.0.1");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("HandoverHouseId", arg.HandoverHouseId);
                    jo.addProperty("NameOfOwner", arg.NameOfOwner);
                    jo.addProperty("ContactTel1", arg.ContactTel1);
                    jo.addProperty("ContactTel2", arg.ContactTel2);
                    jo.addProperty("ContactEmail1", arg.ContactEmail1);
                    jo.addProperty("ContactEmail2", arg.ContactEmail2);
                    jo.addProperty("Remark", arg.Remark);
                    // Boolean flags are added as JSON true or false. The string fields that follow
                    // are sent as the constructor and setters left them: "", a value, or null.
                    jo.addProperty("EmpowerOthers", arg.EmpowerOthers);
                    jo.addProperty("EmpowerName", arg.EmpowerName);
                    jo.addProperty("EmpowerID", arg.EmpowerID);
                    jo.addProperty("EmpowerTel", arg.EmpowerTel);
                    jo.addProperty("EmpowerEmail", arg.EmpowerEmail);
                    jo.addProperty("FreeParkingSpace", arg.FreeParkingSpace);
                    jo.addProperty("LicensePlate", arg.LicensePlate);
                    jo.addProperty("CarParkingSpaceInfoIdList", arg.CarParkingSpaceInfoIdList);
                    jo.addProperty("FeederVehicle", arg.FeederVehicle);
                    jo.addProperty("Address", arg.Address);
                    jo.addProperty("ArrivalTime", arg.ArrivalTime);
                    jo.addProperty("Quantity", arg.Quantity);
                    // The key differs from the field name. The int removalOfGlassesWay goes out as
                    // GlassProtectionRS, a JSON number.
                    jo.addProperty("GlassProtectionRS",arg.removalOfGlassesWay);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(BookHandoverHouseArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Unlike the sibling requests, this returns a text listing the server's ResultType
            // codes instead of the class simple name.
            return "ResultType：long  0.失败（系统原因）1.提交成功 2.失败，剩余位置为0 \n" +
                    "3.您已提交过预约，但取消预约失败，超出可取消時間範圍4.失败，剩余车位数不足5.失败，提交的车位数大于你所拥有的车位数6.失败，超出可更改预约的时间\n" +"\n";
        }

        @Override
        public String getMethodName() {
            return "BookHandoverHouse";
        }
    }

    /**
     * Parameters for GetHandoverHouseSetting. HandoverHouseDate is passed through as given, with
     * no format check.
     */
    public static class GetHandoverHouseSettingArg{
        String UserToken;
        String UserId;
        String HandoverHouseDate;

        /**
         * The parameter order is userId, then userToken. GetHandoverHouseListArg takes the same
         * two values the other way round, so swapping the constructors sends the values under the
         * wrong keys.
         */
        public GetHandoverHouseSettingArg(String userId,String userToken,String handoverHouseDate) {
            this.UserToken = userToken;
            this.UserId = userId;
            this.HandoverHouseDate = handoverHouseDate;
        }
    }

    /**
     * Fetches booking settings for a date. Its JsonData sends Version 1.0.1 with UserToken, UserId
     * and HandoverHouseDate.
     */
    public static class GetHandoverHouseSetting implements HttpRequestable {
        private GetHandoverHouseSettingArg mArg;

        public static GetHandoverHouseSetting getInstance(GetHandoverHouseSettingArg arg) {
            return new GetHandoverHouseSetting(arg);
        }

        private GetHandoverHouseSetting(GetHandoverHouseSettingArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseSettingArg> serializer = new JsonSerializer<GetHandoverHouseSettingArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseSettingArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.1");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("HandoverHouseDate", arg.HandoverHouseDate);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(GetHandoverHouseSettingArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseSetting.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseSetting";
        }
    }
    /**
     * List argument used with BaseBuzObjDataManager. Its only content is the mRepairRole string.
     */
    public static class GetHoaStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg{
        public String mRepairRole;

        public GetHoaStateListArg(String repairRole) {
            this.mRepairRole = repairRole;
        }
    }
    public static class GetHoaStateList implements HttpRequestable {
        private GetHoaStateListArg mArg;

        public static HttpRequestable newInstance(Locale locale, GetHoaStateListArg arg) {
            return new GetHoaStateList(arg);
        }


        public GetHoaStateList(GetHoaStateListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sent as one plain parameter rather than JsonData. The key is userId and its value is
            // mRepairRole, and none of the common fields are included.
            return new RequestArg[]{
                    new RequestArg("userId", mArg.mRepairRole)
            };
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        @Override
        public String getTypeTag() {
            // Returns no tag (null), unlike the JsonData requests, which return their class name.
            return null;
        }

    }
    /**
     * Filter for the paged list of booked handovers. Status takes the STATUS_ constants 1 to 3 and
     * SearchType takes 0 or 1. StartTime and EndTime are set only through their setters. For
     * example, with SEARCH_TYPE_0_ALL and no setter calls, the payload holds "StartTime":null and
     * "EndTime":null.
     */
    public static class GetHandoverHouseBookedListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg  {
        String UserId;
        String UserToken;
        int Status;
        public static final int STATUS_1_CANCEL = 1;
        public static final int STATUS_2_BOOK_SUCC = 2;
        public static final int STATUS_3_HO_COMPLETE = 3;
        int SearchType;
        String StartTime;
        String EndTime;
        public static final int SEARCH_TYPE_0_ALL = 0;
        public static final int SEARCH_TYPE_1_TIME_PERIOD = 1;

        public GetHandoverHouseBookedListArg(String UserId, String UserToken,  int status, int searchType) {
            this.UserId = UserId;
            this.UserToken = UserToken;
            Status = status;
            SearchType = searchType;
        }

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
     * Paged request. The page field and getStartTag come from MutiPageRequester, and the
     * serializer reads them on each call.
     */
    public static class GetHandoverHouseBookedList extends MutiPageRequester {
        private GetHandoverHouseBookedListArg mArg;

        public static GetHandoverHouseBookedList getInstance(GetHandoverHouseBookedListArg arg) {
            return new GetHandoverHouseBookedList(arg);
        }

        private GetHandoverHouseBookedList(GetHandoverHouseBookedListArg arg) {
            // Passes these two values to MutiPageRequester unchanged before storing the argument.
            super(1L,"2000-01-01T00:00:00");
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedListArg> serializer = new JsonSerializer<GetHandoverHouseBookedListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("UserToken", arg.UserToken);
                    // Read while getHttpRequestArgs runs, so each call reflects the requester's
                    // current paging state. CurrentServerTime comes from getStartTag and page from
                    // the inherited field.
                    jo.addProperty("CurrentServerTime", getStartTag());
                    jo.addProperty("page", page);
                    jo.addProperty("Status", arg.Status);
                    jo.addProperty("SearchType", arg.SearchType);
                    jo.addProperty("StartTime", arg.StartTime);
                    jo.addProperty("EndTime", arg.EndTime);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedListArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedList.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedList";
        }
    }

    /**
     * Detail argument for BaseBuzObjDataManager. getIdStr returns UserId, not
     * HandoverHouseRecordId, so anything keyed by that id groups detail requests per user.
     */
    public static class GetHandoverHouseBookedDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        String UserId;

        @Override
        public String getIdStr() {
            return UserId;
        }

        String UserToken;

        public GetHandoverHouseBookedDetailsArg(String UserId, String UserToken, String HandoverHouseRecordId) {
            this.UserId = UserId;
            this.UserToken = UserToken;
            this.HandoverHouseRecordId = HandoverHouseRecordId;
        }

        String HandoverHouseRecordId;
    }
    /**
     * Fetches one booking. Its JsonData sends Version 1.0.0, the common fields, UserId, UserToken
     * and HandoverHouseRecordId.
     */
    public static class GetHandoverHouseBookedDetails implements HttpRequestable {
        private GetHandoverHouseBookedDetailsArg mArg;

        public static GetHandoverHouseBookedDetails getInstance(GetHandoverHouseBookedDetailsArg arg) {
            return new GetHandoverHouseBookedDetails(arg);
        }

        private GetHandoverHouseBookedDetails(GetHandoverHouseBookedDetailsArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedDetailsArg> serializer = new JsonSerializer<GetHandoverHouseBookedDetailsArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedDetailsArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("HandoverHouseRecordId", arg.HandoverHouseRecordId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedDetailsArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedDetails.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedDetails";
        }
    }
    /**
     * Sends a score for a handover record as plain named parameters instead of JsonData. It
     * includes neither Version nor the other HoaModule fields. ClientType is fixed at 2, and the
     * caller supplies Language rather than it being read from HoaModule.
     */
    public static class ScoreandoverHouse implements HttpRequestable {
        String userId;

        public ScoreandoverHouse(String userId, String handoverHouseRecordId, long score,String scoreDetails,String userToken,long language) {
            this.userId=userId;
            this.HandoverHouseRecordId = handoverHouseRecordId;
            this.Score = score;
            this.ScoreDetails = scoreDetails;
            this.UserToken = userToken;
            this.ClientType = 2L;
            this.Language = language;
        }

        String HandoverHouseRecordId;
        long Score;
        String ScoreDetails;
        String UserToken;
        long ClientType;
        long Language;
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The key casing is mixed, with userId in lower case and the rest capitalized. The
            // server receives these exact names, so renaming a field here changes nothing but
            // renaming a key does.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("HandoverHouseRecordId", HandoverHouseRecordId),
                    new RequestArg("Score", Score),
                    new RequestArg("ScoreDetails", ScoreDetails),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "ScoreandoverHouse";
        }

        @Override
        public String getTypeTag() {
            // Returns a null tag, like the other plain-parameter requests.
            return null;
        }

    }
    /**
     * Parameters for GetHandoverHouseList. The constructor takes userToken first, then userId,
     * then the date.
     */
    public static class GetHandoverHouseListArg{
        String UserToken;
        String UserId;
        String HandoverHouseDate;

        public GetHandoverHouseListArg(String userToken,String userId, String HandoverHouseDate) {
            this.UserToken = userToken;
            this.UserId = userId;
            this.HandoverHouseDate = HandoverHouseDate;
        }
    }
    /**
     * Lists the handovers on a date. Its JsonData sends Version 1.0.0, the common fields,
     * UserToken, UserId and HandoverHouseDate.
     */
    public static class GetHandoverHouseList implements HttpRequestable {
        private GetHandoverHouseListArg mArg;

        public static GetHandoverHouseList getInstance(GetHandoverHouseListArg arg) {
            return new GetHandoverHouseList(arg);
        }

        private GetHandoverHouseList(GetHandoverHouseListArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseListArg> serializer = new JsonSerializer<GetHandoverHouseListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("HandoverHouseDate", arg.HandoverHouseDate);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(GetHandoverHouseListArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseList.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseList";
        }
    }
    /**
     * Holds only the credentials; this request has no filter.
     */
    public static class GetHandoverHouseDateListArg{
        String UserToken;
        String UserId;

        public GetHandoverHouseDateListArg(String userToken,String userId) {
            this.UserToken = userToken;
            this.UserId = userId;
        }
    }
    /**
     * Requests the list of handover dates. Its JsonData sends Version 1.0.0, the common fields,
     * UserToken and UserId.
     */
    public static class GetHandoverHouseDateList implements HttpRequestable {
        private GetHandoverHouseDateListArg mArg;

        public static GetHandoverHouseDateList getInstance(GetHandoverHouseDateListArg arg) {
            return new GetHandoverHouseDateList(arg);
        }

        private GetHandoverHouseDateList(GetHandoverHouseDateListArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseDateListArg> serializer = new JsonSerializer<GetHandoverHouseDateListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseDateListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("UserId", arg.UserId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(GetHandoverHouseDateListArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseDateList.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseDateList";
        }
    }
    /**
     * Report range. StartTime and EndTime are stored as given, and a null value is sent as JSON
     * null.
     */
    public static class GetHandoverHouseBookedReportArg {
        String UserId;
        String UserToken;
        String StartTime;
        String EndTime;

        public GetHandoverHouseBookedReportArg(String UserId,String UserToken,String StartTime,String EndTime) {
            this.UserId = UserId;
            this.UserToken= UserToken;
            this.StartTime = StartTime;
            this.EndTime = EndTime;
        }
    }
    /**
     * Requests the booking report for a time range. Its JsonData sends Version 1.0.0, the common
     * fields, the credentials and both times.
     */
    public static class GetHandoverHouseBookedReport implements HttpRequestable {
        private GetHandoverHouseBookedReportArg mArg;

        public static GetHandoverHouseBookedReport getInstance(GetHandoverHouseBookedReportArg arg) {
            return new GetHandoverHouseBookedReport(arg);
        }

        private GetHandoverHouseBookedReport(GetHandoverHouseBookedReportArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedReportArg> serializer = new JsonSerializer<GetHandoverHouseBookedReportArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedReportArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("StartTime", arg.StartTime);
                    jo.addProperty("EndTime", arg.EndTime);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedReportArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedReport.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedReport";
        }
    }

    /**
     * Fetches tips of a given Type as plain named parameters. ClientType is fixed at 2, and
     * Language comes from the caller, as in ScoreandoverHouse.
     */
    public static class GetHandoverHouseTips implements HttpRequestable {
        long ClientType;
        long Language;
        long Type;
        String userId;
        String UserToken;

        public GetHandoverHouseTips(String userId,long Type,String UserToken,long language) {
            this.userId = userId;
            this.Type= Type;
            this.UserToken= UserToken;
            this.ClientType = 2L;
            this.Language= language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("Type", Type),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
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
    /**
     * Empty marker implementation. Because the class is not static, creating it needs an instance
     * of the enclosing class.
     */
    public class ModifyHoaRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

    }
    public class UploadHoaRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg {


    }
    /**
     * Reports false for both flags, so data manager code that checks them treats this record as
     * neither saved to disk nor locally added.
     */
    public class GetHoaRecord4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return false;
        }
    }
    public class GetHoaRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

    }
    public class DeleteHoaRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

    }
    /**
     * Identifies which booking to mark as arrived.
     */
    public static class HandoverHouseBookedArrivedArg{
        String UserId;
        String UserToken;
        String HandoverHouseRecordId;

        public HandoverHouseBookedArrivedArg(String UserId, String UserToken, String HandoverHouseRecordId) {
            this.UserId = UserId;
            this.UserToken = UserToken;
            this.HandoverHouseRecordId = HandoverHouseRecordId;
        }
    }
    /**
     * Marks a booking as arrived. As an HttpRequestableV2 it also returns a description. Its
     * JsonData sends Version 1.0.0, the common fields, UserId, UserToken and
     * HandoverHouseRecordId.
     */
    public static class HandoverHouseBookedArrived implements HttpRequestableV2 {
        private HandoverHouseBookedArrivedArg mArg;

        public static HandoverHouseBookedArrived getInstance(HandoverHouseBookedArrivedArg arg) {
            return new HandoverHouseBookedArrived(arg);
        }

        private HandoverHouseBookedArrived(HandoverHouseBookedArrivedArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            // Notes on the call's purpose, its parameter and its ResultType values. Building the
            // payload does not use this text.
            return "        1、作用： 已到達\n" +
                    "        2、参数：\n" +
                    "                HandoverHouseRecordId：long 記錄ID\n" +
                    "        3、返回值：\n" +
                    "            ResultType：long 0.失敗 1.成功 2.當前狀態不滿足";
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<HandoverHouseBookedArrivedArg> serializer = new JsonSerializer<HandoverHouseBookedArrivedArg>() {
                @Override
                public JsonElement serialize(HandoverHouseBookedArrivedArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserId", arg.UserId);
                    jo.addProperty("UserToken", arg.UserToken);
                    jo.addProperty("HandoverHouseRecordId", arg.HandoverHouseRecordId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(HandoverHouseBookedArrivedArg.class, serializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "HandoverHouseBookedArrived", the simple class name.
            return HandoverHouseBookedArrived.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "HandoverHouseBookedArrived";
        }
    }
}
