/*
 * Builds the HTTP request objects for floor data: each nested request class names a server method
 * and turns its argument object into RequestArg name-value pairs, and each Arg class carries what
 * its request needs. Shared values such as the master secret, estate id, device info and language
 * are read from the LocationSelectionModule singleton when a request is built or serialized, so
 * the module must be set up first. FloorDataModel chooses the factory for each operation.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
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

public class FloorServerInterface {

    /**
     * SysRes picks one of the ids 3, 2 or 1 according to the locale; which locale maps to which id
     * is decided there.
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
     * Uses the module's current language rather than a caller's locale; setBaseArguments relies on
     * this form.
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
     * Adds the shared fields that GetFloorList sends. Each value is read from
     * LocationSelectionModule at serialization time, so the module must already be initialised,
     * including its estate.
     */
    private static void setBaseArguments(JsonObject result) {
        result.addProperty("MasterSecret", getMasterSecret());
        result.addProperty("AppEstateId", getAppEstateId());
        result.addProperty("DeviceInfo", getDeviceInfoStr());
        result.addProperty("ClientType", 2);
        result.addProperty("Language", getLanguageId());
    }

    /**
     * Requests the building, floor and unit tree of the estate for one user, sending all fields as
     * a single JSON string.
     */
    public static class GetFloorList implements HttpRequestableV2 {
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
         * The locale is not kept; the language sent comes from the module when getHttpRequestArgs
         * runs.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetFloorListArg arg) {
            return new GetFloorList(arg);
        }

        private GetFloorListArg mArg;

        public GetFloorList(GetFloorListArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer reads mArg rather than src; both are the same object, because toJson
            // is called with mArg.
            JsonSerializer<GetFloorListArg> serializer = new JsonSerializer<GetFloorListArg>() {
                @Override
                public JsonElement serialize(GetFloorListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    // Keys come out in insertion order, for example
                    // {"Version":"1.0.0","MasterSecret":…,"AppEstateId":…,"DeviceInfo":…,"ClientType":2,"Language":…,"UserToken":…,"UserId":…}.
                    JsonObject result = new JsonObject();
                    result.addProperty("Version", "1.0.0");
                    setBaseArguments(result);
                    // A null user in the argument fails here with a NullPointerException during
                    // serialization.
                    result.addProperty("UserToken", mArg.mUser.getUserToken());
                    result.addProperty("UserId", mArg.mUser.getUserId());

                    return result;
                }
            };

            // serializeNulls keeps keys whose value is null, so a null token still appears as
            // "UserToken":null; disabled HTML escaping leaves characters such as < > & = literal
            // in the JSON.
            String jsonData = new GsonBuilder().registerTypeAdapter(GetFloorListArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }
    }

    /**
     * Carries only the user; GetFloorList's serializer reads the private field directly, which the
     * shared outer class allows.
     */
    public static class GetFloorListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private UserInterface mUser;

        public GetFloorListArg(UserInterface user) {
            this.mUser = user;
        }

    }

    /**
     * 查詢整幢大廈物業
     */
    public static class GetFloorDetail implements HttpRequestable {

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * The locale is not used; the request carries only the floor id.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetFloorDetailArg arg) {
            return new GetFloorDetail(arg);
        }

        private GetFloorDetailArg mArg;

        public GetFloorDetail(GetFloorDetailArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The floor id is sent under the key AppMerchantId.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getFloorId())
            };
        }
    }

    /**
     * The same id is the value sent to the server and the key returned by getIdStr.
     */
    public static class GetFloorDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mFloorId;

        public GetFloorDetailArg(String floorId) {
            this.mFloorId = floorId;
        }

        public String getFloorId() {
            return mFloorId;
        }

        @Override
        public String getIdStr() {
            return mFloorId;
        }
    }

    /**
     * Immutable; FloorDataModel stores it on the shared page cache, and every page request reads
     * its floor id.
     */
    public static class GetFloorMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mFloorId;

        public GetFloorMultiListArg(String floorId) {
            this.mFloorId = floorId;
        }

        public String getFloorId() {
            return mFloorId;
        }
    }

    public static class GetMultiFloorList extends MutiPageRequester {

        /**
         * Starts from a fixed start-time string with order type 1, both passed to
         * MutiPageRequester; the locale is not used.
         */
        public static MutiPageRequester getInstance(GetFloorMultiListArg arg, Locale languageMode) {
            String currentIndate = "2015-08-01T00:00:00";
            return new GetMultiFloorList(currentIndate, 1, arg);
        }

        private GetFloorMultiListArg mArg;

        public GetMultiFloorList(String currentLatestTime, int orderType, GetFloorMultiListArg arg) {
            super(orderType, currentLatestTime);
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only the floor id is sent on each page request. Paging state is left to
            // MutiPageRequester.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getFloorId()),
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

    /**
     * Pairs the user, whose id and token UploadFloor sends, with the floor being modified.
     */
    public static class ModifyFloorArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private FloorBean mFloorBean;
        private UserInterface mUser;

        public ModifyFloorArg(UserInterface user, FloorBean floorBean) {
            mUser = user;
            mFloorBean = floorBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public FloorBean getFloorBean() {
            return mFloorBean;
        }
    }

    public static class UploadFloorArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private FloorBean mFloorBean;
        private UserInterface mUser;

        // the arg of the constructor is not used.
        public UploadFloorArg(String floorId) {
        }

        // the arg of the constructor is not used.
        public UploadFloorArg(FloorBean floorBean) {
        }

        public UserInterface getUser() {
            return mUser;
        }

        public FloorBean getFloorBean() {
            return mFloorBean;
        }
    }

    /**
     * One request class for both adding and modifying a floor; the two factories differ in the
     * argument type they serialize and in where the user comes from.
     */
    public static class UploadFloor implements HttpRequestable {

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        @Override
        public String getMethodName() {
            return "UploadFloor";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyFloorArg uploadFloorArg) {
            // The language id comes from the locale passed in, unlike GetFloorList, which reads
            // the module.
            int languageId = FloorServerInterface.getLanguageId(languageMode);
            JsonSerializer<ModifyFloorArg> serializer = new JsonSerializer<ModifyFloorArg>() {
                @Override
                public JsonElement serialize(ModifyFloorArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject result = new JsonObject();

                    return result;
                }
            };

            // Unlike GetFloorList, these payloads keep Gson's default HTML escaping.
            String jsonData = new GsonBuilder().registerTypeAdapter(ModifyFloorArg.class, serializer).serializeNulls().create().toJson(uploadFloorArg);

            // Id and token come from the user parameter; FloorDataModel passes the modification
            // argument's own user here.
            return new UploadFloor(user.getUserId(), user.getUserToken(), languageId, jsonData);
        }

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadFloorArg uploadFloorArg) {
            int languageId = FloorServerInterface.getLanguageId(languageMode);
            JsonSerializer<UploadFloorArg> serializer = new JsonSerializer<UploadFloorArg>() {
                @Override
                public JsonElement serialize(UploadFloorArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject result = new JsonObject();

                    return result;
                }
            };

            String jsonData = new GsonBuilder().registerTypeAdapter(UploadFloorArg.class, serializer).serializeNulls().create().toJson(uploadFloorArg);

            // Here the user is read from the upload argument, so getUser must return a non-null
            // user.
            return new UploadFloor(uploadFloorArg.getUser().getUserId(), uploadFloorArg.getUser().getUserToken(), languageId, jsonData);
        }

        /**
         * The values are stored as given and sent unchanged by getHttpRequestArgs.
         */
        public UploadFloor(String userId, String userToken, int languageId, String jsonData) {
            this.JsonData = jsonData;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = languageId;
        }

        /**
         * The JSON payload is sent under the key "mArg", and the user id key is lowercase
         * "userId". Both key names differ from GetFloorList.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)

            };
        }

    }

    public static class DeleteFloorArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteFloorArg(String floorId) {

        }
    }

    public static class DeleteFloor implements HttpRequestable {

        @Override
        public String getMethodName() {
            return "DeleteFloor";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public static HttpRequestable newInstance(Locale languageMode, DeleteFloorArg floorArg) {
            int languageId = FloorServerInterface.getLanguageId(languageMode);

            // Only the language id and the argument are stored.
            return new DeleteFloor(languageId, floorArg);
        }

        private DeleteFloorArg mArg;
        private String userId;
        private String UserToken;

        private int Language;

        public DeleteFloor(int languageId, DeleteFloorArg deleteFloorArg) {
            this.mArg = deleteFloorArg;
            this.Language = languageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // DeleteFloorArg has no fields, so this serializes to "{}" whatever id was passed
            // in.
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(mArg);
            // The JSON goes under lowercase "jsonData", whereas GetFloorList uses "JsonData" and
            // UploadFloor uses "mArg".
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
     * isLocalAdditionBuzObj reports the constructor flag; isSaveLocalInDisk always answers false.
     */
    public static class GetFloorDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetFloorDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;

        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is reset on every call, so the result is false whatever it held before.
            mIsSaveLocalInDisk = false;

            return mIsSaveLocalInDisk;
        }

    }
}
