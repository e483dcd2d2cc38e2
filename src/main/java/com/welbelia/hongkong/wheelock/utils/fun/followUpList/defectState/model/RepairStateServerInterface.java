/*
 * Builds the HTTP requests for the defect-state methods on the server: upload (used for both
 * addition and modification), delete, flat list, paged list and detail, plus the argument objects
 * the generic manager passes in. Every request sends one form field, JsonData. Its JSON body
 * starts with the same base fields (version, master secret, estate id, device info, client type,
 * language), read from FulModule when the body is built. Requests that act for a user add UserId
 * and UserToken. The upload request builds its body once in its factory; the others build it on
 * each getHttpRequestArgs call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.utils.resource.SysRes;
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

/**
 * Server API of the defect (repair) states. The state lists themselves are fixed on the client
 * (see RepairStateBean); these requests and arguments are the state part shared by the follow-up,
 * follow-up appointment and handover appointment data models.
 */
public class RepairStateServerInterface {

    /**
     * The Language field is the integer SysRes picks for the locale from the candidates 3, 2 and
     * 1.
     */
    private static Integer getLanguageId(Locale language) {
        return SysRes.chooseContentAccordingToLanguageMode(language, 3, 2, 1);
    }

    /**
     * Read from the shared server option at each call rather than kept here.
     */
    private static String getMasterSecret() {
        return FulModule.getInstance().getServerOption().getMasterSecret();
    }

    /**
     * The device description comes from SysRes for the module's context, built anew on every call.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
    }

    /**
     * The estate is read from FulModule each time, so the id follows whichever estate is current
     * when a body is built.
     */
    private static String getAppEstateId() {
        return FulModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the shared authentication and context fields to a request body.
     */
    private static void setBaseArguments(JsonObject dst, Locale language) {
        // These keys are written into every request body of this class, so a change here affects
        // all of them; Version and ClientType are constants.
        dst.addProperty("Version", "1.0.0");
        dst.addProperty("MasterSecret", getMasterSecret());
        dst.addProperty("AppEstateId", getAppEstateId());
        dst.addProperty("DeviceInfo", getDeviceInfoStr());
        dst.addProperty("ClientType", 2);
        dst.addProperty("Language", getLanguageId(language));
    }

    /**
     * A null user leaves the body without UserId and UserToken instead of failing; a modification
     * built with a null user relies on this.
     */
    private static void setUserArguments(JsonObject dst, UserInterface user) {
        if (user == null) {
            return;
        }
        dst.addProperty("UserId", user.getUserId());
        dst.addProperty("UserToken", user.getUserToken());
    }

    /**
     * Upload of one state. Its JSON is fixed when a factory runs, so base fields such as the
     * master secret reflect FulModule at that moment, not at sending time.
     */
    public static class UploadRepairState implements HttpRequestable {

        public static HttpRequestable newAdditionInstance(final Locale language, UploadRepairStateArg arg) {
            // Registering a serializer for the argument class makes Gson emit the hand-built
            // object below instead of the class's own fields. serializeNulls keeps keys whose
            // value is null, and disableHtmlEscaping leaves characters such as < and & unescaped.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(UploadRepairStateArg.class, new JsonSerializer<UploadRepairStateArg>() {
                        @Override
                        public JsonElement serialize(UploadRepairStateArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject dst = new JsonObject();
                            setBaseArguments(dst, language);
                            setUserArguments(dst, src.getUser());
                            // getRepairStateBean() must not be null here, or serialize throws a
                            // NullPointerException while the request is being built.
                            dst.addProperty("MalfunctionStatus", src.getRepairStateBean().getRepairStateId());
                            return dst;
                        }
                    })
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(arg);
            return new UploadRepairState(jsonData);
        }

        /**
         * A modification goes to the same server method as an addition; the user is given
         * separately and may be null, in which case no user fields are sent.
         */
        public static HttpRequestable newModificationInstance(final UserInterface user, final Locale language, ModifyRepairStateArg arg) {
            // Produces the same body as the addition, except that the user comes from the
            // parameter, because ModifyRepairStateArg carries none.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(ModifyRepairStateArg.class, new JsonSerializer<ModifyRepairStateArg>() {
                        @Override
                        public JsonElement serialize(ModifyRepairStateArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject dst = new JsonObject();
                            setBaseArguments(dst, language);
                            setUserArguments(dst, user);
                            dst.addProperty("MalfunctionStatus", src.getRepairStateBean().getRepairStateId());
                            return dst;
                        }
                    })
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(arg);
            return new UploadRepairState(jsonData);
        }

        /**
         * Finished body, set by one of the factories or passed straight to the constructor, and
         * never changed afterwards.
         */
        private final String mJsonData;

        public UploadRepairState(String jsonData) {
            mJsonData = jsonData;
        }

        /**
         * The whole body travels in one form argument named JsonData.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("JsonData", mJsonData),
            };
        }

        /**
         * Addition and modification share this method name, and their bodies carry the same keys.
         */
        @Override
        public String getMethodName() {
            return "UploadMalfunctionStatus";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Addition argument: the user whose id and token are sent, and the state whose id becomes
     * MalfunctionStatus.
     */
    public static class UploadRepairStateArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final UserInterface mUser;
        private final RepairStateBean mRepairStateBean;

        public UploadRepairStateArg(UserInterface user, RepairStateBean repairStateBean) {
            mUser = user;
            mRepairStateBean = repairStateBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public RepairStateBean getRepairStateBean() {
            return mRepairStateBean;
        }
    }

    /**
     * Carries only the state; the user for a modification is passed to newModificationInstance
     * separately.
     */
    public static class ModifyRepairStateArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private final RepairStateBean mRepairStateBean;

        public ModifyRepairStateArg(RepairStateBean repairStateBean) {
            mRepairStateBean = repairStateBean;
        }

        public RepairStateBean getRepairStateBean() {
            return mRepairStateBean;
        }
    }

    /**
     * Keeps the locale and the argument and serializes on each getHttpRequestArgs call, so the
     * base fields are read when the request arguments are built.
     */
    public static class DeleteRepairState implements HttpRequestable {

        public static HttpRequestable newInstance(Locale language, DeleteRepairStateArg arg) {
            return new DeleteRepairState(language, arg);
        }

        private final Locale mLanguage;
        private final DeleteRepairStateArg mArg;

        public DeleteRepairState(Locale language, DeleteRepairStateArg arg) {
            mLanguage = language;
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(DeleteRepairStateArg.class, new JsonSerializer<DeleteRepairStateArg>() {
                        @Override
                        public JsonElement serialize(DeleteRepairStateArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject dst = new JsonObject();
                            setBaseArguments(dst, mLanguage);
                            setUserArguments(dst, src.getUser());
                            // The state to delete is named by MalfunctionStatusId, next to the
                            // user fields taken from the argument.
                            dst.addProperty("MalfunctionStatusId", src.getRepairStateId());
                            return dst;
                        }
                    })
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getMethodName() {
            return "DeleteMalfunctionStatus";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteRepairStateArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final UserInterface mUser;
        private final String mRepairStateId;

        public DeleteRepairStateArg(UserInterface user, String repairStateId) {
            mUser = user;
            mRepairStateId = repairStateId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getRepairStateId() {
            return mRepairStateId;
        }
    }

    /**
     * Argument of the state list; the list of states a role sees is fixed on the client.
     */
    public static class GetRepairStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private final String mAppStaffRole;

        public GetRepairStateListArg(String appStaffRole) {
            mAppStaffRole = appStaffRole;
        }

        public String getAppStaffRole() {
            return mAppStaffRole;
        }
    }

    /**
     * Flat state-list request: only the base fields and AppStaffRole are sent, with no user
     * fields. Because of serializeNulls, a null role is still written as the AppStaffRole key with
     * a null value.
     */
    public static class GetRepairStateList implements HttpRequestable {

        public static HttpRequestable newInstance(Locale language, GetRepairStateListArg arg) {
            return new GetRepairStateList(language, arg);
        }

        private final Locale mLanguage;
        private final GetRepairStateListArg mArg;

        public GetRepairStateList(Locale language, GetRepairStateListArg arg) {
            mLanguage = language;
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetRepairStateListArg.class, new JsonSerializer<GetRepairStateListArg>() {
                        @Override
                        public JsonElement serialize(GetRepairStateListArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject dst = new JsonObject();
                            setBaseArguments(dst, mLanguage);
                            dst.addProperty("AppStaffRole", src.getAppStaffRole());
                            return dst;
                        }
                    })
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionStatusList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged-list argument; it holds the same role field as the flat one but is a separate type for
     * the generic manager's multi-list slot.
     */
    public static class GetRepairStateMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mAppStaffRole;

        public GetRepairStateMultiListArg(String appStaffRole) {
            mAppStaffRole = appStaffRole;
        }

        public String getAppStaffRole() {
            return mAppStaffRole;
        }
    }

    /**
     * Paged state list: the same server method as GetRepairStateList, with CurrentServerTime and
     * page added from the start tag and page number kept by MutiPageRequester.
     */
    public static class GetMultiRepairStateList extends MutiPageRequester {

        /**
         * Paging starts at page 1 with a fixed start time as the first start tag.
         */
        public static MutiPageRequester getInstance(GetRepairStateMultiListArg arg, Locale language) {
            // The first request always uses page 1 and the fixed start tag written here.
            return new GetMultiRepairStateList("2015-08-01T00:00:00", 1, arg, language);
        }

        private final GetRepairStateMultiListArg mArg;
        private final Locale mLanguage;

        /**
         * This constructor takes the start tag first, while MutiPageRequester's constructor takes
         * the page first.
         */
        public GetMultiRepairStateList(String startTag, int pagination, GetRepairStateMultiListArg arg, Locale language) {
            super(pagination, startTag);
            mArg = arg;
            mLanguage = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built directly as a JsonObject rather than through a Gson serializer; a null
            // argument is allowed and sends a null AppStaffRole.
            JsonObject dst = new JsonObject();
            setBaseArguments(dst, mLanguage);
            dst.addProperty("AppStaffRole", mArg == null ? null : mArg.getAppStaffRole());
            dst.addProperty("CurrentServerTime", getStartTag());
            dst.addProperty("page", getPage());
            return new RequestArg[]{
                    new RequestArg("JsonData", dst.toString()),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionStatusList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Detail argument; getIdStr gives the state id that the detail request sends as
     * MalfunctionStatusId.
     */
    public static class GetRepairStateDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mRepairStateId;

        public GetRepairStateDetailArg(String repairStateId) {
            mRepairStateId = repairStateId;
        }

        @Override
        public String getIdStr() {
            return mRepairStateId;
        }
    }

    /**
     * Detail of one state by id, built on each getHttpRequestArgs call like the delete and list
     * requests.
     */
    public static class GetRepairStateDetail implements HttpRequestable {

        public static HttpRequestable newInstance(Locale language, GetRepairStateDetailArg arg) {
            return new GetRepairStateDetail(language, arg);
        }

        private final Locale mLanguage;
        private final GetRepairStateDetailArg mArg;

        public GetRepairStateDetail(Locale language, GetRepairStateDetailArg arg) {
            mLanguage = language;
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Detail requests send no user fields; mArg must not be null, or building the
            // arguments throws.
            JsonObject dst = new JsonObject();
            setBaseArguments(dst, mLanguage);
            dst.addProperty("MalfunctionStatusId", mArg.getIdStr());
            return new RequestArg[]{
                    new RequestArg("JsonData", dst.toString()),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionStatusDetail";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Editing argument whose flag says whether the state is a new local addition;
     * createDefaultBuzObjObservable in DefectStateDataModel does not read it.
     */
    public static class GetRepairStateDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetRepairStateDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * State objects are never kept on disk.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }
}
