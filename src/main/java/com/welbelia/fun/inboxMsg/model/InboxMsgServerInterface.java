/*
 * Builds the request arguments for the inbox message calls. Each request fills a JsonObject with
 * the common fields through setBaseArguments, adds its own fields, and toArgs turns the object
 * into the single "JsonData" argument. The common values come from the InboxMsgModule singleton
 * each time arguments are built, so the module must be set up before any request is sent.
 * GetInboxMsgList is paged through MutiPageRequester, and its caller sets the page before each
 * request. UploadInboxMsgArg only holds the editor's state and is never sent.
 */
package com.welbelia.fun.inboxMsg.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.inboxMsg.InboxMsgModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * Requests of the inbox message module. Each one sends its arguments as one JSON string in the
 * "JsonData" argument.
 */
public class InboxMsgServerInterface {

    /**
     * Read through InboxMsgModule.getInstance() on every call, so each request uses the module's
     * current server option rather than a cached copy.
     */
    private static String getMasterSecret() {
        return InboxMsgModule.getInstance().getServerOption().getMasterSecret();
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(InboxMsgModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return InboxMsgModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * The user must not be null, because getUserId throws a NullPointerException on null. A null
     * string from any getter becomes a JSON null, which toArgs keeps in the output.
     */
    private static void setBaseArguments(JsonObject jo, UserInterface user) {
        jo.addProperty("Version", "1.0.0");
        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", "2");
        jo.addProperty("Language", InboxMsgModule.getInstance().getLanguageType());
        jo.addProperty("UserId", user.getUserId());
        jo.addProperty("UserToken", user.getUserToken());
    }

    private static RequestArg[] toArgs(JsonObject jo) {
        Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        // The whole object goes out as one string argument, so the server reads every field from
        // "JsonData".
        return new RequestArg[]{new RequestArg("JsonData", gson.toJson(jo))};
    }

    /**
     * One page of the user's messages of one app, newest first.
     */
    public static class GetInboxMsgList extends MutiPageRequester {
        /**
         * 預設的開始時間
         */
        public static final String DEFAULT_DATE = "2015-08-01T00:00:00";

        private final String mAppId;
        private final UserInterface mUser;

        /**
         * Passes page 1 and DEFAULT_DATE to MutiPageRequester. The requester is then reused across
         * pages, with only setPage changing between requests.
         */
        public GetInboxMsgList(String appId, UserInterface user) {
            super(1, DEFAULT_DATE);
            mAppId = appId;
            mUser = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jo = new JsonObject();
            setBaseArguments(jo, mUser);
            jo.addProperty("AppId", mAppId);
            // Sent as the start tag held by the paged requester, not as the device's clock.
            jo.addProperty("CurrentServerTime", getStartTag());
            // getPage returns whatever the caller last set, and the key is lowercase unlike the
            // other keys. For example, after setPage(3) this sends "page": 3.
            jo.addProperty("page", getPage());
            return toArgs(jo);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetInboxMsgList";
        }
    }

    /**
     * Marks the messages read; the ids are joined by commas.
     */
    public static class MarkReadInboxMsg implements HttpRequestable {
        /**
         * The ids are sent unchanged, with no split or check, so an empty string reaches the
         * server as is.
         */
        private final String mInboxMsgIds;
        private final UserInterface mUser;

        public MarkReadInboxMsg(String inboxMsgIds, UserInterface user) {
            mInboxMsgIds = inboxMsgIds;
            mUser = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jo = new JsonObject();
            setBaseArguments(jo, mUser);
            // The id string goes into the same JSON object as the common fields, after them.
            jo.addProperty("InboxMsgIds", mInboxMsgIds);
            return toArgs(jo);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "MarkReadInboxMsg";
        }
    }

    /**
     * Deletes the messages; the ids are joined by commas.
     */
    public static class DeleteInboxMsg implements HttpRequestable {
        private final String mInboxMsgIds;
        private final UserInterface mUser;

        public DeleteInboxMsg(String inboxMsgIds, UserInterface user) {
            mInboxMsgIds = inboxMsgIds;
            mUser = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jo = new JsonObject();
            setBaseArguments(jo, mUser);
            // The same key as MarkReadInboxMsg; only getMethodName tells the two requests apart.
            jo.addProperty("InboxMsgIds", mInboxMsgIds);
            return toArgs(jo);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteInboxMsg";
        }
    }

    /**
     * What the editor page edits: a new message (no id) or an existing one.
     */
    public static class UploadInboxMsgArg {
        /**
         * A null id marks an addition; any other value, even an empty string, marks a
         * modification.
         */
        private String mInboxMsgId;
        private String mContent;

        public UploadInboxMsgArg(String inboxMsgId) {
            mInboxMsgId = inboxMsgId;
        }

        public String getInboxMsgId() {
            return mInboxMsgId;
        }

        public String getContent() {
            return mContent;
        }

        /**
         * Returns this so that construction and setContent can be chained.
         */
        public UploadInboxMsgArg setContent(String content) {
            mContent = content;
            return this;
        }

        public boolean isAddition() {
            return mInboxMsgId == null;
        }
    }
}
