/*
 * Describes the requests the announcement module sends to the server: each nested class names a
 * server method and turns its stored values into RequestArg name-value pairs. The category, list
 * and content requests send their fields as separate arguments, while the email request serializes
 * its argument object into one JSON string named JsonData. Static helpers read the master secret,
 * estate id, device info and language from AnnounceMvpModule at the moment that JSON is built, and
 * setBaseArguments writes them with the client type into it. GetNoticeListByClassId extends
 * MutiPageRequester, so the page and time of a single instance can be changed between calls, which
 * AnnounceDataManager relies on to reuse one requester.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class AnnounceServerInterface {


    /**
     * Picks one of three language codes for the locale through
     * SysRes.chooseContentAccordingToLanguageMode; which code matches which locale is decided
     * there.
     */
    static private Integer getLanguageId(Locale local) {
         return SysRes.chooseContentAccordingToLanguageMode(local,
                 Integer.valueOf(3),
                 Integer.valueOf(2),
                Integer.valueOf(1));

    }

    private static boolean isOwnerSide() {
        return AnnounceMvpModule.getInstance().isOwnerSide();
    }


    /**
     * Read on each call, so the next request picks up whatever server option the module holds at
     * that moment.
     */
    private static String getMasterSecret() {
        return  AnnounceMvpModule.getInstance().getBgServerOption().getMasterSecret();
    }


    private static Integer getLanguageId() {
        return  getLanguageId( AnnounceMvpModule.getInstance().getLanguageMode());
    }


    private static String getDeviceInfoStr() {
        return  SysRes.getDeviceInfo(AnnounceMvpModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return  AnnounceMvpModule.getInstance().getEstate().getAppEstateId();
    }



    /**
     * Adds the five fields shared by the JSON requests; it reads the module singleton, so the
     * module must hold a server option and an estate before a request is serialized.
     */
    private static void setBaseArguments(JsonObject jsonObject) {



        jsonObject.addProperty("MasterSecret", getMasterSecret());

        jsonObject.addProperty("AppEstateId", getAppEstateId());

        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());

        jsonObject.addProperty("ClientType", AnnounceDataManager.ANDROID_CLIENT);

        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Sends the five values given to the constructor as separate arguments in a fixed order, with
     * no type tag.
     */
    public static class GetNoticeClassList implements HttpRequestable {

        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        public GetNoticeClassList(String userId, String userToken, int clientType, int language, String estateId) {
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = clientType;
            this.Language = language;
            this.EstateId = estateId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)} ;
        }
        @Override
        public String getMethodName() {
            return "GetNoticeClassList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }




    //2 获取公告列表   GetNoticeListByClassId

    public static class GetNoticeListByClassId extends MutiPageRequester {

        private long noticeClassId;
        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;


        /**
         * dtNow and page go to the MutiPageRequester superclass, and getHttpRequestArgs reads them
         * back from its fields, so setPage and setDtNow change what the next request sends.
         */
        public GetNoticeListByClassId(String dtNow, int page,long noticeClassId, String userId, String userToken, int clientType, int language, String estateId) {
            super(page ,dtNow);
            this.noticeClassId = noticeClassId;
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = clientType;
            this.Language = language;
            this.EstateId = estateId;
        }




        @Override
        public RequestArg[] getHttpRequestArgs() {
            // CurrentServerTime carries dtNow; page and dtNow are read when the arguments are
            // built, not at construction.
            return new RequestArg[]{
                    new  RequestArg("CurrentServerTime", dtNow),
                    new  RequestArg("page", page),
                    new RequestArg("noticeClassId", noticeClassId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)};
        }



        /**
         * Builds the first-page request with a fixed initial time; AnnounceDataManager later
         * replaces that time with the server time of the first cached item.
         */
        public static GetNoticeListByClassId getInstance(long noticeClassId, UserInterface userI, int clientType, int language, String estateId) {

            return new GetNoticeListByClassId("2015-08-01T00:00:00",1,noticeClassId, userI.getUserId(), userI.getUserToken(), clientType, language, estateId);
        }

        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Requests one announcement's content; unlike the other two read requests it tags itself with
     * its simple class name.
     */
    public static class GetNoticeContent implements HttpRequestable {

        private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();

        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;
        private String EstateId;
        public GetNoticeContent(long NoticeId, String mUserId, String mUsertoken, long mClientType, long mLanguage, String mEstateId) {
            this.mNoticeId = NoticeId;
            this.mUserId = mUserId;
            this.mUsertoken = mUsertoken;
            this.mClientType = mClientType;
            this.mLanguage = mLanguage;
            EstateId = mEstateId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("noticeId",mNoticeId),
                    new RequestArg("userId",mUserId),
                    new RequestArg("UserToken",mUsertoken),
                    new RequestArg("ClientType",mClientType),
                    new RequestArg("Language",mLanguage),
                    new RequestArg("EstateId",EstateId)};

        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }
    }


    //邮箱地址
    public static class SendEmailForNoticeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

         /**
          * setUser must be called before the request is serialized, since both serializers call
          * getUserToken and getUserId on it.
          */
         private UserInterface mUser;
         long NoticeId;
         /**
          * Stays null until setEmailList is called, and serializeNulls then sends it as a JSON
          * null.
          */
         String EmailList;

        public SendEmailForNoticeArg(long mNoticeId) {
            NoticeId = mNoticeId;
        }


        public void setEmailList(String emailList) {
            EmailList = emailList;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Turns its argument into the single JsonData argument of the server method.
     */
    public static class SendEmailForNotice implements HttpRequestableV2 {




        private SendEmailForNoticeArg mArg;

        public SendEmailForNotice(SendEmailForNoticeArg arg) {
            mArg = arg;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both sides send the base fields, the user fields, NoticeId and EmailList.
            Object typeAdapter;

            // isOwnerSide is read each time the arguments are built, not once per instance.
            if (isOwnerSide()) {
                typeAdapter = new JsonSerializer<SendEmailForNoticeArg>() {
                    @Override
                    public JsonElement serialize(SendEmailForNoticeArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version","1.0.0");
                        // Runs inside serialize, so the base values are read when toJson is called
                        // below.
                        setBaseArguments(jsonObject);

                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());

                        jsonObject.addProperty("UserId", src.mUser.getUserId());

                        jsonObject.addProperty("NoticeId", src.NoticeId);

                        jsonObject.addProperty("EmailList", src.EmailList);

                        return jsonObject;
                    }
                };
            }
            else {
                typeAdapter = new JsonSerializer<SendEmailForNoticeArg>() {
                    @Override
                    public JsonElement serialize(SendEmailForNoticeArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version","1.0.0");
                        setBaseArguments(jsonObject);

                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());

                        jsonObject.addProperty("UserId", src.mUser.getUserId());

                        jsonObject.addProperty("NoticeId", src.NoticeId);

                        jsonObject.addProperty("EmailList", src.EmailList);

                        return jsonObject;
                    }

                };
            }


            // The registered serializer decides every field, so only the base fields, Version,
            // UserToken, UserId, NoticeId and EmailList appear; serializeNulls keeps null values
            // as explicit nulls, and disableHtmlEscaping leaves characters such as < > & = in the
            // addresses unescaped.
            String json = new GsonBuilder().
                    registerTypeAdapter(SendEmailForNoticeArg.class, typeAdapter).
                    serializeNulls().
                    disableHtmlEscaping().
                    create().
                    toJson(mArg);

            // The whole JSON travels as one string argument.
            return new RequestArg[]{new RequestArg("JsonData", json)};

        }

        @Override
        public String getMethodDescription() {
            // Returns a text listing the method's JSON parameters; nothing in this class reads it.
            return "十五、string SendEmailForNotice(string JsonData)\n" +
                    "\n" +
                    "     1、作用： 通告發送電郵\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserToken：\n" +
                    "     UserId：\n" +
                    "     NoticeId：long 通告ID\n" +
                    "     EmailList：string 發送電郵地址\n" +
                    "\n" +
                    "     }"

                    ;
        }

        @Override
        public String getMethodName() {
            return "SendEmailForNotice";
        }

        @Override
        public String getTypeTag() {
            // Returns a text block describing the response fields StateCode, StateMsg and
            // ResultType, where ResultType 0 means failure and 1 success.
            return "\n" +
                    "     3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     ResultType：long 0.失敗 1.成功";
        }
    }
}
