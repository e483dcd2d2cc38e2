/*
 * Builds the server requests for the malfunction feature, one nested HttpRequestable (or
 * MutiPageRequester) class per remote method, with a separate argument class holding each
 * request's inputs. A request names its remote method in getMethodName, returns null from
 * getTypeTag and supplies its parameters from getHttpRequestArgs. Most requests send one
 * "JsonData" argument, written by Gson with a custom serializer that picks the keys by hand.
 * Factory methods turn a Locale into a numeric language id through getLanguageId and, for the list
 * and detail requests, store it on the argument object before the request is created. The upload
 * JSON is built once, in its factory, while the list and detail JSON is rebuilt on each
 * getHttpRequestArgs call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class MalfunctionServerInterface {

    /**
     * Hands LanguageHelper four candidate ids, in the order Chinese, English, traditional Chinese,
     * simplified Chinese, and returns whichever one it picks for the given locale.
     */
    private static Integer getLanguageId(Locale languageMode) {
        Integer CHINESE = 1;
        Integer ENGLISH = 1;
        Integer TRANDITIONAL_CHINESE = 1;
        Integer SIMPLIFIED_CHINESE = 2;
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, CHINESE, ENGLISH, TRANDITIONAL_CHINESE, SIMPLIFIED_CHINESE);
    }

    static public class UploadMalfunction implements HttpRequestable {


        private String userId;
        private String UserToken;
        private String JsonData;
        private int Language;

        /**
         * Serializes the argument into JSON right away and wraps the finished string in a new
         * request, so later changes to arg do not reach that request.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, final UploadMalfunctionArg arg) {

            final int languageId = getLanguageId(languageMode);
            // The serializer writes an explicit key list instead of relying on Gson reflection, so
            // field renames in UploadMalfunctionArg do not change the wire names; of that class's
            // fields, only the user, the site and contact fields, the three numeric codes, remark,
            // special needs, house, book time and patrol point are written.
            JsonSerializer<UploadMalfunctionArg> jsonSerializer = new JsonSerializer<UploadMalfunctionArg>() {
                @Override
                public JsonElement serialize(UploadMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                    jsonObject.addProperty("Version", MalfunctionModule.Version);
                    jsonObject.addProperty("ClientType", MalfunctionModule.ClientType);
                    // Language comes from MalfunctionModule.getLanguageId4server().
                    jsonObject.addProperty("Language", MalfunctionModule.getLanguageId4server());
                    // getUser() must be non-null here, because serialization dereferences it for
                    // the user id and token.
                    UserInterface user = src.getUser();
                    jsonObject.addProperty("UserId", user.getUserId());
                    jsonObject.addProperty("UserToken", user.getUserToken());

                    jsonObject.addProperty("BuildingName", src.BuildingName);
                    jsonObject.addProperty("roomNo", src.roomNo);
                    jsonObject.addProperty("ContactName", src.ContactName);
                    jsonObject.addProperty("contact", src.contact);
                    jsonObject.addProperty("mType", src.mType);
                    jsonObject.addProperty("mCategory", src.mCategory);
                    jsonObject.addProperty("mClassify", src.mClassify);
                    jsonObject.addProperty("URemark", src.URemark);
                    jsonObject.addProperty("SpecialNeeds", src.SpecialNeeds);
                    jsonObject.addProperty("HouseId", src.HouseId);
                    jsonObject.addProperty("BookTime", src.BookTime);
                    jsonObject.addProperty("PatrolPointId", src.PatrolPointId);

                    return jsonObject;
                }
            };
            // disableHtmlEscaping keeps characters such as < and & literal in free-text fields
            // like URemark, and serializeNulls keeps keys whose value is null (for example
            // "BookTime": null) instead of dropping them.
            String jsonData = new GsonBuilder().registerTypeAdapter(UploadMalfunctionArg.class, jsonSerializer)
                    .disableHtmlEscaping().serializeNulls().create().toJson(arg);
            return new UploadMalfunction(jsonData);
        }

        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyMalfunctionArg arg) {

            final int languageId = getLanguageId(languageMode);
            JsonSerializer<ModifyMalfunctionArg> jsonSerializer = new JsonSerializer<ModifyMalfunctionArg>() {
                @Override
                public JsonElement serialize(ModifyMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(ModifyMalfunctionArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(arg);
            return new UploadMalfunction(jsonData);
        }

        /**
         * Takes an already-serialized JSON string and sends it unchanged.
         */
        public UploadMalfunction(String datajson) {
            JsonData = datajson;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The whole payload travels as a single form argument named "JsonData".
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData),
            };
        }

        @Override
        public String getTypeTag() {
            // Every request class in this file returns null for its type tag.
            return null;
        }

        @Override
        public String getMethodName() {
            return "SendMalfunctionVJ";
        }
    }

    /**
     * Holds the inputs for one new malfunction report, plus the image, voice and audio-length
     * fields that the caller sets through the setters and getters.
     */
    static public class UploadMalfunctionArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Server image and voice paths start as "N/A" until setServerImagePathStr or
         * setServerVoicePath replaces them.
         */
        private String mServerImagePathStr = "N/A";
        private ArrayList<String> mLocalBitmapPathList;
        private String mLocalVoicePath;
        private String mServerVoicePath = "N/A";
        private int mAudioTimeLength;
        private String URemark;
        private long mType;
        private long mCategory;

        private String BuildingName;
        private String roomNo;
        private String ContactName;
        public  String contact;
        private long mClassify;
        private String SpecialNeeds;
        private String HouseId;
        private String BookTime;
        private String PatrolPointId;
        private UserInterface mUser;


        public String getURemark() {
            return URemark;
        }

        public long getType() {
            return mType;
        }

        public long getCategory() {
            return mCategory;
        }

        public String getLocalVoicePath() {
            return mLocalVoicePath;
        }

        public ArrayList<String> getLocalBitmapPathList() {
            return mLocalBitmapPathList;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setServerImagePathStr(String serverImagePathStr) {
            mServerImagePathStr = serverImagePathStr;
        }

        public void setServerVoicePath(String serverVoicePath) {
            mServerVoicePath = serverVoicePath;
        }

        public void setURemark(String URemark) {
            this.URemark = URemark;
        }

        public void setType(long type) {
            this.mType = type;
        }

        public void setCategory(long category) {
            this.mCategory = category;
        }

        public UploadMalfunctionArg() {
        }

        /**
         * Every argument is positional and many share the String type, so callers must keep the
         * exact order: building, room, contact name, contact, the three numeric codes, remark,
         * special needs, house, book time, patrol point, then the user.
         */
        public UploadMalfunctionArg(String mBuildingName,
                                    String mRoomNo,
                                    String mContactName,
                                    String mContact,
                                    long mType, long mCategory, long mClassify,
                                    String mURemark, String mSpecialNeeds,
                                    String mHouseId, String mBookTime, String mPatrolPointId, UserInterface user) {
            this.BuildingName = mBuildingName;
            this.roomNo = mRoomNo;
            this.ContactName = mContactName;
            this.contact = mContact;

            this.mType = mType;
            this.mCategory = mCategory;
            this.mClassify = mClassify;
            this.URemark = mURemark;
            this.SpecialNeeds = mSpecialNeeds;
            this.HouseId = mHouseId;
            this.BookTime = mBookTime;
            this.PatrolPointId = mPatrolPointId;
            this.mUser = user;
        }

        public int getAudioTimeLength() {
            return mAudioTimeLength;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }

    static public class DeleteMalfunction implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;
        private DeleteMalfunctionArg mArg;

        /**
         * Resolves the locale to a language id once and stores it for getHttpRequestArgs.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteMalfunctionArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteMalfunction(languageId, arg);
        }

        public DeleteMalfunction(int language, DeleteMalfunctionArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument object is turned into JSON with plain reflection each time the
            // arguments are requested, not when the request is created.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String jsonData = gson.toJson(mArg);
            // Unlike the upload, list and detail requests, this one sends its values as separate
            // form arguments, with ClientType fixed at 2.
            return new RequestArg[]{
                    new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };

        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }
    }

    static public class DeleteMalfunctionArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalfunctionArg(String mId) {
        }
    }

    static public class ModifyMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private long mMalfunctionBean;

        public ModifyMalfunctionArg(UserInterface user, long malfunctionBean) {


        }

        public long getMalfunctionBean() {
            return mMalfunctionBean;
        }

    }

    /**
     * Tells the edit flow whether the item is a locally created addition; the constructor sets
     * that flag, and the disk-saving flag is never taken from the caller.
     */
    static public class GetMalfunctionDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;


        public GetMalfunctionDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is overwritten on every call, so this always reports false, whatever it
            // held before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    static public class GetMalfunctionList implements HttpRequestable {


        private GetMalfunctionListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionListArg arg) {
            return new GetMalfunctionList(arg);
        }

        public GetMalfunctionList(GetMalfunctionListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Sends the argument's MalfunctionId value under the key "userId".
            return new RequestArg[]{
                    new RequestArg("userId", mArg.MalfunctionId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }
    }

    static public class GetMalfunctionListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public String MalfunctionId;

        public GetMalfunctionListArg(String MalId) {

            MalfunctionId = MalId;
        }
    }

    static public class GetMultiMalfunctionList extends MutiPageRequester {
        private GetMalfunctionMultiListArg mArg;

        /**
         * Writes the resolved language id into the caller's argument object, then starts paging at
         * page 1 with a fixed start tag.
         */
        public static MutiPageRequester getInstance(GetMalfunctionMultiListArg arg, Locale languageMode) {
            arg.mLanguageId = getLanguageId(languageMode);
            return new GetMultiMalfunctionList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiMalfunctionList(String startTag, int page, GetMalfunctionMultiListArg arg) {
            // The superclass takes page first and start tag second, the reverse of this
            // constructor's parameter order.
            super(page, startTag);

            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON is rebuilt on each call from getStartTag() and getPage(), so each page
            // request carries the paging state current at that moment.
            JsonSerializer<GetMalfunctionMultiListArg> jsonSerializer = new JsonSerializer<GetMalfunctionMultiListArg>() {
                @Override
                public JsonElement serialize(GetMalfunctionMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("CurrentServertime", getStartTag());
                    jsonObject.addProperty("page", getPage());
                    // arg.mUser must be non-null, or serialization fails while the request
                    // arguments are being built.
                    jsonObject.addProperty("userId", arg.mUser.getUserId());
                    jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                    jsonObject.addProperty("ClientType", 2);
                    jsonObject.addProperty("Language", arg.mLanguageId);
                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(GetMalfunctionMultiListArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionList";
        }
    }

    static public class GetMalfunctionMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        /**
         * Stays null until getInstance fills it; with serializeNulls an argument created some
         * other way sends "Language": null.
         */
        public Integer mLanguageId;
        public UserInterface mUser;

        public GetMalfunctionMultiListArg(UserInterface mUser) {
            this.mUser = mUser;
        }
    }

    /**
     * Uploads one file's name and bytes, taken from the base image-upload class, together with the
     * user's id and token and an upload type chosen by the caller.
     */
    static public class UploadFileByUser extends MultiImageInterfaces.UploadImageRequestable {

        private UserInterface mUser;
        private int UploadType;
        private Locale mLanguageMode;

        public UploadFileByUser(UserInterface mUser, int uploadType, String imageFileName, byte[] imageFileBytes, Locale languageMode) {
            super(imageFileName, imageFileBytes);
            this.mUser = mUser;
            this.UploadType = uploadType;
            this.mLanguageMode = languageMode;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The language id is resolved from the stored locale each time the arguments are
            // built, and ClientType is fixed at 2.
            return new RequestArg[]{
                    new RequestArg("UploadType", UploadType),
                    new RequestArg("currentFileBytes", getImageFileBytes()),
                    new RequestArg("currentFileName", getImageFileName()),
                    new RequestArg("userId", mUser.getUserId()),
                    new RequestArg("UserToken", mUser.getUserToken()),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", MalfunctionServerInterface.getLanguageId(mLanguageMode)),

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadFileByUser";
        }
    }

    static public class GetMalfunctionDetail implements HttpRequestable {


        private GetMalfunctionDetailArg mArg;

        /**
         * Stores the resolved language id on the argument, so getHttpRequestArgs can read it when
         * it serializes.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionDetailArg arg) {
            arg.mLanguageId = getLanguageId(languageMode);
            return new GetMalfunctionDetail(arg);
        }

        public GetMalfunctionDetail(GetMalfunctionDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Writes the malfunction id, the user's id and token, ClientType 2 and the language
            // id; the user must be non-null.
            JsonSerializer<GetMalfunctionDetailArg> jsonSerializer = new JsonSerializer<GetMalfunctionDetailArg>() {
                @Override
                public JsonElement serialize(GetMalfunctionDetailArg arg, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();

                    jsonObject.addProperty("MalfunctionId", arg.mMalfunctionId);
                    jsonObject.addProperty("userId", arg.mUser.getUserId());
                    jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                    jsonObject.addProperty("ClientType", 2);
                    jsonObject.addProperty("Language", arg.mLanguageId);
                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(GetMalfunctionDetailArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetails";
        }

    }

    static public class GetMalfunctionDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * The id is fixed at construction and returned both by getMalfunctionId and by the
         * getIdStr interface method.
         */
        private final String mMalfunctionId;
        private Integer mLanguageId;
        private UserInterface mUser;


        public GetMalfunctionDetailArg(UserInterface user, String malfunctionid) {
            this.mUser = user;
            this.mMalfunctionId = malfunctionid;
        }

        public String getMalfunctionId() {
            return mMalfunctionId;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionId;
        }
    }
}
