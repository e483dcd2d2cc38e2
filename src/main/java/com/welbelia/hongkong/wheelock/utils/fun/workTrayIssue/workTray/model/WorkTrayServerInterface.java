/*
 * Builds the request bodies for work tray server calls: upload, list, single detail, paged list,
 * edit and delete. Each request class wraps an argument object, and its getHttpRequestArgs picks a
 * Gson JsonSerializer according to the module's owner-side flag. That serializer writes Version
 * first, then the shared base fields from setBaseArguments, then the fields of that operation. The
 * resulting JSON text is returned as the JsonData request argument. Base values are read from the
 * WorkTrayIssueModule singleton at serialization time, so the module's server option, estate,
 * context and language mode must be set before any request builds its arguments.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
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

public class WorkTrayServerInterface {

    /**
     * Passes the candidate ids 3, 2 and 1 to SysRes.chooseContentAccordingToLanguageMode, which
     * returns the one that matches the locale's language mode, so the result is always one of
     * those three values.
     */
    private static Integer getLanguageId(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * The flag is read fresh on every call, so each serializer choice follows the module's current
     * side rather than a value cached when the request was built.
     */
    private static boolean isOwnerSide() {
        return WorkTrayIssueModule.getInstance().isOwnerSide();
    }

    /**
     * The chained calls throw NullPointerException if the module has no background server option
     * yet, so every request serialized before that option is set fails.
     */
    private static String getMasterSecret() {
        return WorkTrayIssueModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * The request classes use this overload, so the Language field in every JSON body comes from
     * the module's language mode and not from a Locale passed to a factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(WorkTrayIssueModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(WorkTrayIssueModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return WorkTrayIssueModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Writes the five fields shared by every body. Callers add Version before this call and their
     * own fields after it, and Gson's JsonObject keeps insertion order, so the text reads Version,
     * the base fields, then the specific fields. ClientType is a fixed 2. A null value becomes
     * JsonNull, and the serializeNulls option keeps it in the output.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());

        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Argument of the request that posts the WorkTray information for creating
     * or modifying.
     */
    public static class UploadWorkTrayArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;

        /**
         * Only this value reaches the upload body, as WorkTrayId. The user field is not
         * serialized.
         */
        private final String mWorkTrayId;

        public UploadWorkTrayArg(String workTrayId) {
            mWorkTrayId = workTrayId;


        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    public static class UploadWorkTray implements HttpRequestableV2 {
        private final UploadWorkTrayArg mArg;

        /**
         * The locale is not read. The Language field is taken from the module when the body is
         * serialized.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadWorkTrayArg arg) {
            return new UploadWorkTray(arg);
        }

        public UploadWorkTray(UploadWorkTrayArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches produce the body {"Version":"1.0.0", then MasterSecret, AppEstateId,
            // DeviceInfo, ClientType, Language, then "WorkTrayId"}. The branch is picked per call
            // from isOwnerSide, and each branch's output can be changed on its own.
            JsonSerializer<UploadWorkTrayArg> jsonSerializer = WorkTrayServerInterface.isOwnerSide() ? new JsonSerializer<UploadWorkTrayArg>() {
                @Override
                public JsonElement serialize(UploadWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("WorkTrayId", src.mWorkTrayId);

                    return jsonObject;
                }
            } : new JsonSerializer<UploadWorkTrayArg>() {
                @Override
                public JsonElement serialize(UploadWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("WorkTrayId", src.mWorkTrayId);

                    return jsonObject;
                }
            };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UploadWorkTrayArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // The registered serializer replaces Gson's reflection, so only the properties added
            // above are sent.
            String postPar = gson.toJson(mArg);

            // The whole body travels as one argument named JsonData. No other form field is sent
            // for this call.
            return new RequestArg[] {
                    new RequestArg("JsonData", postPar),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // This name is the server method the body is sent to, and it must match the server's
            // method name exactly.
            return "UploadWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray新增或编辑";
        }
    }

    public static class GetWorkTrayListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * The field is public and set only through the constructor. The list serializer
         * dereferences it, so a null user makes getHttpRequestArgs throw NullPointerException.
         */
        public UserInterface mUser;

        public GetWorkTrayListArg(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetWorkTrayList implements HttpRequestableV2 {
        private GetWorkTrayListArg mArg;

        public static HttpRequestable newInstance(Locale locale, GetWorkTrayListArg arg) {
            return new GetWorkTrayList(arg);
        }

        public GetWorkTrayList(GetWorkTrayListArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Beyond the base fields, this body carries the user's token and id and a Type fixed
            // at 1. For example, a user with id "u1" gives ..., "UserToken":<token>,
            // "UserId":"u1", "Type":1.
            JsonSerializer<GetWorkTrayListArg> jsonSerializer = WorkTrayServerInterface.isOwnerSide() ? new JsonSerializer<GetWorkTrayListArg>() {
                @Override
                public JsonElement serialize(GetWorkTrayListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("Type", 1);

                    return jsonObject;
                }
            } : new JsonSerializer<GetWorkTrayListArg>() {

                @Override
                public JsonElement serialize(GetWorkTrayListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("Type", 1);
                    return jsonObject;
                }
            };

            // Same Gson setup as the other requests: the registered serializer replaces reflection
            // on the argument class, so only the properties added above are sent.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetWorkTrayListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String postPar = gson.toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", postPar),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return isOwnerSide() ? "GetMalfunctionClass" : "GetMalfunctionClass";
        }

        @Override
        public String getMethodDescription() {
            // The description is chosen by side. The owner-side text lists two Type values, and
            // the other text lists four. It is descriptive text only, while the body always sends
            // Type 1.
            return isOwnerSide() ?
                    "1、作用：獲取事項分類與位置\n" +
                            "     * 2、参数：\n" +
                            "     * Type：long 1.事项類別 2.事項位置" :
                    " 1、作用：獲取事項分類、位置、Type\n" +
                    "     * 2、参数：\n" +
                    "     * Type：long 1.事项類別 2.事項位置 3.Type 4.Long Lead Item";
        }
    }

    public static class GetWorkTrayDetail implements HttpRequestableV2 {
        private GetWorkTrayDetailArg mArg;

        public static HttpRequestable newInstance(Locale locale, GetWorkTrayDetailArg arg) {
            return new GetWorkTrayDetail(arg);
        }

        public GetWorkTrayDetail(GetWorkTrayDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Reads the id through getWorkTrayId, so a null id is written as "WorkTrayId":null
            // because serializeNulls is on.
            JsonSerializer<GetWorkTrayDetailArg> jsonSerializer = WorkTrayServerInterface.isOwnerSide() ? new JsonSerializer<GetWorkTrayDetailArg>() {
                @Override
                public JsonElement serialize(GetWorkTrayDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("WorkTrayId", src.getWorkTrayId());

                    return jsonObject;
                }
            } : new JsonSerializer<GetWorkTrayDetailArg>() {
                @Override
                public JsonElement serialize(GetWorkTrayDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("WorkTrayId", src.getWorkTrayId());

                    return jsonObject;
                }
            };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetWorkTrayDetailArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String postPar = gson.toJson(mArg);

            // As with upload, the only form argument is JsonData.
            return new RequestArg[] {
                    new RequestArg("JsonData", postPar),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray单个详情";
        }
    }

    /**
     * Holds only the work tray id. The same value serves the detail body and the data manager's id
     * lookup.
     */
    public static class GetWorkTrayDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mWorkTrayId;

        public GetWorkTrayDetailArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }

        public String getWorkTrayId() {
            return mWorkTrayId;
        }

        /**
         * Returns the same id as getWorkTrayId, which satisfies the GetBuzObjDetailArg contract.
         */
        @Override
        public String getIdStr() {
            return mWorkTrayId;
        }
    }

    public static class GetWorkTrayDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj, mIsSaveLocalInDisk;

        /**
         * Only the local-addition flag comes from the caller. The disk-save flag is never set from
         * outside.
         */
        public GetWorkTrayDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * The assignment runs before the return, so every call yields false and also leaves the
         * field false.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            return mIsSaveLocalInDisk = false ;
        }
    }
    /**
     * Built from a work tray id, but the paged serializer writes only the base fields and the
     * paging values.
     */
    public static class GetWorkTrayMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mWorkTrayId;

        public GetWorkTrayMultiListArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }

        public String getWorkTrayId() {
            return mWorkTrayId;
        }

    }

    public static class GetMultiWorkTrayList extends MultiPageRequesterV2 {
        private GetWorkTrayMultiListArg mArg;

        /**
         * The locale is not read. The requester starts at page 1 with a fixed start tag, and both
         * are handed to MultiPageRequesterV2.
         */
        public static MutiPageRequester getInstance(GetWorkTrayMultiListArg arg, Locale locale) {
            return new GetMultiWorkTrayList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiWorkTrayList(String currentServerTime, int page, GetWorkTrayMultiListArg mArg) {
            // The superclass takes the page first and the time second, which is the reverse of
            // this constructor's parameter order. Keep that order when passing values through.
            super(page, currentServerTime);

            this.mArg = mArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The anonymous serializers call getStartTag and getPage on the enclosing requester,
            // not on src, so each body reflects that requester's current paging state. For the
            // instance from getInstance, the first body carries "page":1 and the start tag it was
            // created with.
            JsonSerializer<GetWorkTrayMultiListArg> jsonSerializer = WorkTrayServerInterface.isOwnerSide() ? new JsonSerializer<GetWorkTrayMultiListArg>() {
                @Override
                public JsonElement serialize(GetWorkTrayMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());

                    return jsonObject;
                }
            } : new JsonSerializer<GetWorkTrayMultiListArg>() {
                @Override
                public JsonElement serialize(GetWorkTrayMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());

                    return jsonObject;
                }
            };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetWorkTrayMultiListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // The JSON built here carries the page and its start time, beside the fixed form fields.
            String postPar = gson.toJson(mArg);

            // Unlike the other requests, this call sends four form arguments. ClientType 2 and
            // Language repeat values that also appear inside the JSON through setBaseArguments,
            // and Language here again comes from the module's language mode.
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID"),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", getLanguageId()),
                    new RequestArg("JsonData", postPar),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // The server method name for paged loading. It must match the server side.
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray多页加载";
        }
    }

    public static class EditWorkTrayArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Set only through setUser. The edit serializer dereferences this field, so setUser must
         * be called before getHttpRequestArgs, or a NullPointerException follows.
         */
        private UserInterface mUser;

        private final String mWorkTrayId;

        /**
         * The id parameter is kept and sent as WorkTrayId.
         */
        public EditWorkTrayArg(String workTrayId) {
            mWorkTrayId = workTrayId;

        }

        /**
         * Must run before the EditWorkTray request is serialized, because the token and id are
         * read from this user.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class EditWorkTray implements HttpRequestableV2 {
        private EditWorkTrayArg mArg;

        public EditWorkTray(EditWorkTrayArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Beyond the base fields, the edit body carries UserToken and UserId from the
            // argument's user, and the WorkTrayId. Both branches write them in that order.
            JsonSerializer<EditWorkTrayArg> jsonSerializer = WorkTrayServerInterface.isOwnerSide() ? new JsonSerializer<EditWorkTrayArg>() {
                @Override
                public JsonElement serialize(EditWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("WorkTrayId", src.mWorkTrayId);

                    return jsonObject;
                }
            } : new JsonSerializer<EditWorkTrayArg>() {
                @Override
                public JsonElement serialize(EditWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("WorkTrayId", src.mWorkTrayId);

                    return jsonObject;
                }
            };

            // Built fresh on each call, so a changed user on the argument is picked up the next
            // time the arguments are requested.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(EditWorkTrayArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String postPar = gson.toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", postPar),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // Server method name for editing. It is separate from UploadWorkTray, which sends only
            // the id without user fields.
            return "EditWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray編輯或更改";
        }
    }

    public static class DeleteWorkTrayArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mWorkTrayId;

        /**
         * The id parameter is kept and sent as WorkTrayId with the base fields.
         */
        public DeleteWorkTrayArg(String estateId) {
            mWorkTrayId = estateId;

        }
    }

    public static class DeleteWorkTray implements HttpRequestableV2 {
        private DeleteWorkTrayArg mArg;

        private String UserToken, userId;

        /**
         * Holds the id converted from the factory's locale. The JSON body's Language still comes
         * from setBaseArguments, which uses the module's language mode.
         */
        private int Language;

        /**
         * The only factory shown that converts its Locale, using getLanguageId(Locale), so it
         * yields 3, 2 or 1 depending on the locale.
         */
        public static HttpRequestable newInstance(Locale locale, DeleteWorkTrayArg arg) {
            int languageId = getLanguageId(locale);

            return new DeleteWorkTray(languageId, arg);
        }

        public DeleteWorkTray(int languageId, DeleteWorkTrayArg arg) {
            mArg = arg;

            Language = languageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The delete body matches the upload body: Version, the base fields, then WorkTrayId,
            // with no user token or id.
            JsonSerializer<DeleteWorkTrayArg> jsonSerializer = WorkTrayServerInterface.isOwnerSide() ? new JsonSerializer<DeleteWorkTrayArg>() {
                @Override
                public JsonElement serialize(DeleteWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("WorkTrayId", src.mWorkTrayId);

                    return jsonObject;
                }
            } : new JsonSerializer<DeleteWorkTrayArg>() {
                @Override
                public JsonElement serialize(DeleteWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("WorkTrayId", src.mWorkTrayId);

                    return jsonObject;
                }
            };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DeleteWorkTrayArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // serializeNulls keeps a null id in the body as "WorkTrayId":null.
            String postPar = gson.toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", postPar),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // Server method name for deletion. Paired with the JsonData argument above, it is
            // everything this call sends.
            return "DeleteWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray删除";
        }
    }
}
