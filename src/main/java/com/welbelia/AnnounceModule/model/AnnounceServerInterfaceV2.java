/*
 * Builds the request descriptors for three notice server methods: the class list, one page of
 * notices in a class, and one notice's content. Each request class implements getHttpRequestArgs
 * the same way. An anonymous Gson serializer assembles a JsonObject from a version tag, the shared
 * base arguments and its own fields, and the result is returned as a single "JsonData" argument.
 * The base arguments are read from the AnnounceMvpModule singleton each time args are built, so
 * that module must be set up before any request is sent.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AnnounceServerInterfaceV2 {
    private static boolean isOwnerSide() { return AnnounceMvpModule.getInstance().isOwnerSide(); }
    /**
     * The base-argument getters cache nothing and check nothing. AnnounceMvpModule must already
     * hold its server option, estate and context when args are built, because every call walks
     * these chains afresh.
     */
    private static String getMasterSecret() { return AnnounceMvpModule.getInstance().getBgServerOption().getMasterSecret(); }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(AnnounceMvpModule.getInstance().getContext());
    }

    private static String getAppEstateId() {return AnnounceMvpModule.getInstance().getEstate().getAppEstateId(); }

    /**
     * This can be a null Integer. Gson's addProperty turns null into JsonNull, and serializeNulls
     * keeps it, so the output contains "Language": null instead of dropping the key.
     */
    private static Integer getLanguageId() { return AnnounceMvpModule.getInstance().getLanguageType();}

    /**
     * Sent as the JSON string "2", not as a number.
     */
    private static String getClientType() {return "2";}

    /**
     * Adds five keys shared by every request. JsonObject keeps insertion order, so in the output
     * they always follow "Version" and come before each request's own keys.
     */
    private static void setBaseArguments(JsonObject jo){
        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", getClientType());
        jo.addProperty("Language", getLanguageId());

    }

    public static class GetNoticeClassList implements HttpRequestable {
        private String mUserId;
        private String UserToken;
        private int ClientType;
        private int Language;

        private String EstateId;


        public GetNoticeClassList(String mUserId, String UserToken, int ClientType, int Language, String EstateId) {
            this.mUserId = mUserId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;

            this.EstateId = EstateId;
        }


        /**
         * Registering the serializer for String and then serializing a String makes Gson call it
         * for the root value. It ignores src and returns the object it builds, so the JSON text is
         * produced without a dedicated request class.
         */
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();

                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserId", mUserId);
                    jo.addProperty("UserToken", UserToken);
                    jo.addProperty("EstateId", EstateId);

                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class,jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            // The argument's content is never read; it exists only to reach the String serializer.
            String jsonData = gson.toJson("");

            // The whole payload travels as one form argument named "JsonData".
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };

        }

        public String getTypeTag() {return null;}
        public String getMethodName() { return "GetNoticeClassList"; }

    }


    /************* 通知列表資料    **************/
    public static class GetNoticeListByClassId extends MutiPageRequester {
        private long noticeClassId;
        private String mUserId;
        private String UserToken;
        private int ClientType;
        private int Language;

        private String EstateId;

        /**
         * Starts paging at page 1 with the fixed start date. loginUser must be non-null because
         * its user id and token are read here.
         */
        public static GetNoticeListByClassId getInstance(long noticeClassId, UserInterface loginUser,int ClientType, int Language, String EstateId) {
            String defaultDate = "2015-08-01T00:00:00"; //預設
            int defaultPageNo = 1;  //預設 page  1
            return new GetNoticeListByClassId(defaultDate, defaultPageNo,noticeClassId, loginUser.getUserId(),loginUser.getUserToken(),ClientType,Language,EstateId);
        }

        public GetNoticeListByClassId(String noticeDate, int defaultPage, long noticeClassId, String mUserId, String UserToken, int ClientType, int Language, String EstateId) {
            // The superclass takes (page, startTag), while this constructor takes the date first.
            // Keep that order when changing either signature.
            super(defaultPage, noticeDate);

            this.noticeClassId = noticeClassId;
            this.mUserId = mUserId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;

            this.EstateId = EstateId;
        }


        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);

                    jo.addProperty("UserId", mUserId);
                    jo.addProperty("UserToken", UserToken);
                    jo.addProperty("EstateId", EstateId);

                    // Both values come from the MutiPageRequester state set through
                    // super(defaultPage, noticeDate). A later page therefore needs a new instance
                    // or that state updated, not these fields.
                    jo.addProperty("CurrentServerTime", getStartTag());
                    jo.addProperty("page", getPage());

                    // Written as a JSON number because noticeClassId is a long.
                    jo.addProperty("NoticeClassId", noticeClassId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class,jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        public String getMethodName() { return "GetNoticeListByClassId"; }
        public String getTypeTag() { return null; }
    }

    public static class GetNoticeContent implements HttpRequestable {
        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        private String EstateId;

        public GetNoticeContent(long noticeId, String userId, String usertoken,
                                long clientType, long language, String EstateId) {
            this.mNoticeId = noticeId;
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;

            this.EstateId = EstateId;
        }

        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);

                    jo.addProperty("UserId", mUserId);
                    jo.addProperty("UserToken", mUsertoken);
                    jo.addProperty("EstateId", EstateId);

                    jo.addProperty("NoticeId", mNoticeId);
                    return jo;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(String.class,jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        /**
         * Resolves to "GetNoticeContent". The other two V2 requests return null from getTypeTag.
         */
        private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();
        public String getTypeTag() { return REQUEST_TAG; }
        public String getMethodName() { return "GetNoticeContent"; }
    }



}
