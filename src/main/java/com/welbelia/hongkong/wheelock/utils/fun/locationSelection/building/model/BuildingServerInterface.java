/*
 * Describes each building-related server call as a request object, made of a method name and the
 * RequestArg list sent with it. Small arg classes carry ids, users or beans from BuildingDataModel
 * into those requests. Shared fields (master secret, estate id, device info, client type and
 * language id) are read from the LocationSelectionModule singleton when a request is serialized,
 * so init must have run first. The list request turns its arg into one JSON string with a custom
 * Gson serializer. Detail and paged requests send the building id as AppMerchantId. Upload and
 * delete send JSON together with user fields and a language id computed from the locale they are
 * given.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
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

public class BuildingServerInterface {

    /**
     * Maps a locale to one of the ids 3, 2 or 1 through
     * SysRes.chooseContentAccordingToLanguageMode. The server receives this number, not the
     * Locale.
     */
    private static Integer getLanguageId(Locale languageMode) {
        Integer languageId = SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
        return languageId;
    }

    private static boolean isOwnerSide() {
        return LocationSelectionModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        return LocationSelectionModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Applies the same mapping to the locale currently stored in the singleton, so a later
     * changeLanguageMode call affects every request serialized after it.
     */
    private static Integer getLanguageId() {
        Locale languageMode = LocationSelectionModule.getInstance().getLanguageMode();
        Integer languageId = getLanguageId(languageMode);
        return languageId;
    }

    private static String getDeviceInfoStr() {
        Context context = LocationSelectionModule.getInstance().getContext();
        return SysRes.getDeviceInfo(context);
    }

    private static String getAppEstateId() {
        return LocationSelectionModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields that the JSON-body list request shares. Each value is read at call
     * time, and ClientType is always 2. Because the caller uses serializeNulls, a null value from
     * the singleton still appears in the output as a JSON null.
     */
    private static void setBaseArguments(JsonObject result) {
        result.addProperty("MasterSecret", getMasterSecret());
        result.addProperty("AppEstateId", getAppEstateId());
        result.addProperty("DeviceInfo", getDeviceInfoStr());
        result.addProperty("ClientType", 2);
        result.addProperty("Language", getLanguageId());
    }

    /**
     * The request for the full building list. Its whole body is the single JsonData argument.
     */
    public static class GetBuildingList implements HttpRequestableV2 {
        @Override
        public String getMethodName() {
            return "GetBuildingUnitFloor";
        }

        @Override
        public String getMethodDescription() {
            return " 1、作用： 獲取座、樓層、單位";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * The locale is ignored here. The Language field comes from the singleton's locale inside
         * setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetBuildingListArg arg) {
            return new GetBuildingList(arg);
        }

        private GetBuildingListArg mArg;

        public GetBuildingList(GetBuildingListArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The custom serializer replaces Gson's reflective output, so only Version, the base
            // fields, UserToken and UserId are written. It reads mArg, which is the same object
            // that is passed to toJson.
            JsonSerializer<GetBuildingListArg> serializer = new JsonSerializer<GetBuildingListArg>() {
                @Override
                public JsonElement serialize(GetBuildingListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject result = new JsonObject();
                    result.addProperty("Version", "1.0.0");
                    setBaseArguments(result);
                    result.addProperty("UserToken", mArg.mUser.getUserToken());
                    result.addProperty("UserId", mArg.mUser.getUserId());

                    return result;
                }
            };

            // serializeNulls keeps null fields as explicit nulls, and disableHtmlEscaping leaves
            // characters such as < > & = unescaped in the JSON string.
            String jsonData = new GsonBuilder().registerTypeAdapter(GetBuildingListArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }
    }

    /**
     * Carries the user whose token and id are written into the list request.
     */
    public static class GetBuildingListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private UserInterface mUser;

        public GetBuildingListArg(UserInterface user) {
            this.mUser = user;
        }

    }

    /**
     * 查詢整幢大廈物業
     */
    public static class GetBuildingDetail implements HttpRequestable {

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetBuildingDetailArg arg) {
            return new GetBuildingDetail(arg);
        }

        private GetBuildingDetailArg mArg;

        public GetBuildingDetail(GetBuildingDetailArg arg) {
            this.mArg = arg;
        }

        /**
         * Sends only the building id, under the name AppMerchantId, with none of the base fields.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getBuildingId())
            };
        }
    }

    /**
     * getIdStr and getBuildingId both return the same building id.
     */
    public static class GetBuildingDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mBuildingId;

        public GetBuildingDetailArg(String buildingId) {
            this.mBuildingId = buildingId;
        }

        public String getBuildingId() {
            return mBuildingId;
        }

        @Override
        public String getIdStr() {
            return mBuildingId;
        }
    }

    public static class GetBuildingMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mBuildingId;

        public GetBuildingMultiListArg(String buildingId) {
            this.mBuildingId = buildingId;
        }

        public String getBuildingId() {
            return mBuildingId;
        }
    }

    /**
     * The paged form of the same GetEstateList call. The order type and starting time go to
     * MutiPageRequester, and every page sends just the building id.
     */
    public static class GetMultiBuildingList extends MutiPageRequester {

        public static MutiPageRequester getInstance(GetBuildingMultiListArg arg, Locale languageMode) {
            // Every requester starts from this fixed time string with order type 1, whatever
            // locale is passed in.
            String currentIndate = "2015-08-01T00:00:00";
            return new GetMultiBuildingList(currentIndate, 1, arg);
        }

        private GetBuildingMultiListArg mArg;

        public GetMultiBuildingList(String currentLatestTime, int orderType, GetBuildingMultiListArg arg) {
            super(orderType, currentLatestTime);
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getBuildingId()),
            };
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    public static class ModifyBuildingArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private BuildingBean mBuildingBean;

        public ModifyBuildingArg(UserInterface user, BuildingBean buildingBean) {
        }

        public BuildingBean getBuildingBean() {
            return mBuildingBean;
        }
    }

    public static class UploadBuildingArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private BuildingBean mBuildingBean;
        private UserInterface mUser;

        // the arg of the constructor is not used.
        public UploadBuildingArg(String buildingId) {
        }

        // the arg of the constructor is not used.
        public UploadBuildingArg(BuildingBean buildingBean) {
        }

        public UserInterface getUser() {
            return mUser;
        }

        public BuildingBean getBuildingBean() {
            return mBuildingBean;
        }
    }

    /**
     * Both adding and modifying use the UploadBuilding method. The two factories differ in where
     * the user comes from and in which arg type is serialized.
     */
    public static class UploadBuilding implements HttpRequestable {

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        @Override
        public String getMethodName() {
            return "UploadBuilding";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyBuildingArg uploadBuildingArg) {
            // The language id is taken from the locale passed in, not from the singleton.
            int languageId = BuildingServerInterface.getLanguageId(languageMode);
            JsonSerializer<ModifyBuildingArg> serializer = new JsonSerializer<ModifyBuildingArg>() {
                @Override
                public JsonElement serialize(ModifyBuildingArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject result = new JsonObject();

                    return result;
                }
            };

            String jsonData = new GsonBuilder().registerTypeAdapter(ModifyBuildingArg.class, serializer).serializeNulls().create().toJson(uploadBuildingArg);

            return new UploadBuilding(user.getUserId(), user.getUserToken(), languageId, jsonData);
        }

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadBuildingArg uploadBuildingArg) {
            int languageId = BuildingServerInterface.getLanguageId(languageMode);
            JsonSerializer<UploadBuildingArg> serializer = new JsonSerializer<UploadBuildingArg>() {
                @Override
                public JsonElement serialize(UploadBuildingArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject result = new JsonObject();

                    return result;
                }
            };

            String jsonData = new GsonBuilder().registerTypeAdapter(UploadBuildingArg.class, serializer).serializeNulls().create().toJson(uploadBuildingArg);

            // The user id and token are read from the user held by the upload arg.
            return new UploadBuilding(uploadBuildingArg.getUser().getUserId(), uploadBuildingArg.getUser().getUserToken(), languageId, jsonData);
        }

        public UploadBuilding(String userId, String userToken, int languageId, String jsonData) {
            this.JsonData = jsonData;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = languageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON body travels under the key mArg, together with userId, UserToken, a fixed
            // ClientType of 2 and the numeric language id.
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)

            };
        }

    }

    public static class DeleteBuildingArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteBuildingArg(String buildingId) {

        }
    }

    public static class DeleteBuilding implements HttpRequestable {

        @Override
        public String getMethodName() {
            return "DeleteBuilding";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable newInstance(Locale languageMode, DeleteBuildingArg buildingArg) {
            // Only the language id is derived here. The arg itself is serialized later, in
            // getHttpRequestArgs.
            int languageId = BuildingServerInterface.getLanguageId(languageMode);

            return new DeleteBuilding(languageId, buildingArg);
        }

        private DeleteBuildingArg mArg;
        private String userId;
        private String UserToken;

        private int Language;

        public DeleteBuilding(int languageId, DeleteBuildingArg deleteBuildingArg) {
            this.mArg = deleteBuildingArg;
            this.Language = languageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The arg is serialized reflectively by Gson each time the request arguments are
            // built, with nulls kept.
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }

    /**
     * Tells the base manager whether the building being edited is a new local addition.
     */
    public static class GetBuildingDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetBuildingDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;

        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Resets the field to false on every call and then returns it, so this method returns
         * false for every instance.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;

            return mIsSaveLocalInDisk;
        }

    }
}
