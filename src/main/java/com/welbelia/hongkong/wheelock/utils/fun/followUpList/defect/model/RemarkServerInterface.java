/*
 * Builds the request descriptors for remark operations and the argument objects that carry their
 * inputs. The operations are add, modify, delete, list, paged list, detail and detail-for-editing.
 * Each descriptor is an HttpRequestable (or, for paging, a MutiPageRequester) that names a server
 * method and supplies an array of RequestArg values. Static factories turn a Locale into a numeric
 * language id and then construct the descriptor. JSON bodies are produced with Gson: UploadRemark
 * serializes once in its factory, while DeleteRemark and GetRemarkList serialize on each
 * getHttpRequestArgs call. The private helpers read shared state from the FulModule singleton,
 * which must already hold a server option, estate, context and language mode.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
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
 * Only a namespace of static nested types and private static helpers; it keeps no state of its
 * own, and every getTypeTag below returns null.
 */
@SuppressWarnings("unused")
public class RemarkServerInterface {
    /**
     * Maps the locale to the numeric language id the server expects; SysRes chooses one of the
     * three candidates 3, 2 or 1 by language mode.
     */
    private static Integer getLanguageId(Locale language){
        return SysRes.chooseContentAccordingToLanguageMode(language,
                3,2,1);
    }
    /**
     * Read fresh from the module's server option on each call, so a change there affects the next
     * body built.
     */
    private static String getMasterSecret(){
        return FulModule.getInstance().getServerOption().getMasterSecret();

    }
    /**
     * Uses the module's current language mode, unlike the factories, which convert the Locale they
     * are given.
     */
    private static Integer getLanguageId(){
        return getLanguageId(FulModule.getInstance().getLanguageMode());
    }
    /**
     * The device description comes from SysRes using the module's context, so that context must be
     * set before any body is built.
     */
    private static  String getDeviceInfoStr(){
        return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
    }
    private static String getAppEstateId(){
        return FulModule.getInstance().getEstate().getAppEstateId();
    }
    /**
     * Adds the five fields every GetRemarkList body shares, and GetRemarkList's serializer is its
     * only caller. Each value is read from FulModule at call time, so a missing module component
     * fails here rather than at construction.
     */
    private static void setBaseArguments(JsonObject dst){
        dst.addProperty("MasterSecret", getMasterSecret());
        dst.addProperty("AppEstateId", getAppEstateId());
        dst.addProperty("DeviceInfo", getDeviceInfoStr());
        dst.addProperty("ClientType", 2);
        dst.addProperty("Language", getLanguageId());
    }
    /**
     * Holds an already serialized JSON string plus credentials; getHttpRequestArgs only wraps the
     * stored values. Both factories build through the same constructor and target the same server
     * method.
     */
    public static class UploadRemark implements HttpRequestable {
        /**
         * The user comes from arg.getUser(), so the arg must carry a non-null user or this throws
         * NullPointerException. The language id comes from the given locale, not the module state.
         */
        public static HttpRequestable newAdditionInstance(Locale language,  UploadRemarkArg arg){
            int languageId = RemarkServerInterface.getLanguageId(language);
            // The registered adapter decides the whole JSON body for UploadRemarkArg in place of
            // Gson's reflective field output; serializeNulls writes null members as explicit
            // nulls.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(UploadRemarkArg.class, new JsonSerializer<UploadRemarkArg>() {
                        @Override
                        public JsonElement serialize(UploadRemarkArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject dst = new JsonObject();
                            return dst;
                        }
                    })
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            return new UploadRemark(arg.getUser().getUserId(),arg.getUser().getUserToken(),languageId,jsonData);
        }

        /**
         * Unlike the addition factory, the user is a separate parameter, because ModifyRemarkArg
         * exposes no user getter.
         */
        public static HttpRequestable newModificationInstance(UserInterface user,Locale language,ModifyRemarkArg arg){
            int languageId = RemarkServerInterface.getLanguageId(language);
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(ModifyRemarkArg.class, new JsonSerializer<ModifyRemarkArg>() {
                        @Override
                        public JsonElement serialize(ModifyRemarkArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject dst = new JsonObject();
                            return dst;
                        }
                    })
                    .serializeNulls()
                    .create()
                    .toJson(arg);

            return new UploadRemark(user.getUserId(),user.getUserToken(),languageId,jsonData);
        }



        private String userId;
        private String UserToken;
        private int Language;
        private String JsonData;

        /**
         * Parameter order is user id, token, language id, JSON body, and both factories pass
         * exactly this order.
         */
        public UploadRemark(String userId, String USERTOKEN, int LANGUAGE,String JsonData) {
            this.JsonData = JsonData;
            this.userId = userId;
            this.UserToken = USERTOKEN;
            this.Language = LANGUAGE;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON body travels under "mArg", with the user id, token, client type and
            // language as separate arguments beside it.
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),
            };
        }

        /**
         * Both the addition and the modification variants call this same server method.
         */
        @Override
        public String getMethodName() {
            return "UploadNaHistory";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Addition input; getUser is what newAdditionInstance reads for the user id and token.
     */
    public static class UploadRemarkArg implements BaseBuzObjDataManager.UploadBuzObjArg{
        public UploadRemarkArg(RemarkBean remarkBean){

        }

        public UploadRemarkArg(String MalfunctionId){

        }
        public UserInterface getUser() {
            return mUser;
        }

        private UserInterface mUser;

        private RemarkBean mRemarkBean;
        public RemarkBean getRemarkBean() { return mRemarkBean; }
    }

    /**
     * Modification input; it has no user, which is why the modification factory takes one
     * separately.
     */
    public static class ModifyRemarkArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
        public ModifyRemarkArg(UserInterface user,RemarkBean remarkBean){

        }
        private RemarkBean mRemarkBean;
        public RemarkBean getRemarkBean() { return mRemarkBean; }
    }

    /**
     * Keeps the argument object itself and serializes it with Gson's default reflection on every
     * getHttpRequestArgs call, so the body reflects the arg's state when the request is built.
     */
    public static class DeleteRemark implements HttpRequestable {


        private String userId;
        private String UserToken;
        private int Language;
        private DeleteRemarkArg mArg;



        /**
         * Converts the locale to a language id with the same 3, 2 or 1 mapping used by the upload
         * factories.
         */
        public static HttpRequestable newInstance(Locale language,DeleteRemarkArg arg){
            int languageId = RemarkServerInterface.getLanguageId(language);
            return new DeleteRemark(languageId,arg);
        }
        public DeleteRemark(int languageId,DeleteRemarkArg arg){
            mArg = arg;
            Language = languageId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Serialized fresh on each call, with null members written as explicit nulls.
            String jsonData = new GsonBuilder()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);

            // Here the JSON goes under "jsonData", while UploadRemark uses "mArg" and
            // GetRemarkList uses "JsonData"; the key names differ per server method.
            return new RequestArg[]{
                    new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    public static class DeleteRemarkArg implements BaseBuzObjDataManager.DeleteBuzObjArg{

        public DeleteRemarkArg(String remarkId){
        }
    }

    /**
     * Holds the user, staff role and defect id for the list query; GetRemarkList's serializer
     * reads the role and id fields directly.
     */
    public static class GetRemarkListArg implements BaseBuzObjDataManager.GetBuzObjListArg{

        public GetRemarkListArg(UserInterface user,String AppStaffRole,String MalfunctionId){
            mUser = user;
            this.AppStaffRole = AppStaffRole;
            mDefectId = MalfunctionId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        private UserInterface mUser;
        private  String AppStaffRole;
        private String mDefectId;

    }

    /**
     * Builds one "JsonData" argument whose JSON merges the shared base fields with the user's
     * token and id and the defect and role filters.
     */
    public static class GetRemarkList implements HttpRequestable {


        /**
         * The locale is not used; the body's Language field comes from the module's language mode
         * through setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale language,GetRemarkListArg pageObj){
            return new GetRemarkList(pageObj);
        }

        private GetRemarkListArg mArg;
        public GetRemarkList(GetRemarkListArg arg){
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Reads the user from src but the defect id and role from the enclosing mArg. These
            // are the same object, because toJson(mArg) is the only call that triggers this
            // serializer.
            JsonSerializer<GetRemarkListArg> serializer = new JsonSerializer<GetRemarkListArg>() {
                @Override
                public JsonElement serialize(GetRemarkListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject dst = new JsonObject();
                    dst.addProperty("Version", "1.0.0");
                    setBaseArguments(dst);
                    // getUser() must return non-null here; a null user throws NullPointerException
                    // during serialization.
                    dst.addProperty("UserToken", src.getUser().getUserToken());
                    dst.addProperty("UserId", src.getUser().getUserId());
                    dst.addProperty("MalfunctionId",mArg.mDefectId);
                    dst.addProperty("AppStaffRole",mArg.AppStaffRole);
                    return dst;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetRemarkListArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            // The whole request is this single argument; credentials travel inside the JSON
            // instead of as separate arguments.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionRemarkList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Carries only the id that GetMultiRemarkList sends.
     */
    public static class GetRemarkMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{

        public GetRemarkMultiListArg(String remarkId){
            mRemarkId = remarkId;
        }

        public String getRemarkId() {
            return mRemarkId;
        }

        private final String mRemarkId;
    }

    /**
     * Paged request on MutiPageRequester. The factory always starts at page 1 with a fixed start
     * tag.
     */
    public static class GetMultiRemarkList extends MutiPageRequester {

        /**
         * The locale parameter is not used.
         */
        public static MutiPageRequester getInstance(GetRemarkMultiListArg arg, Locale language){
            return new GetMultiRemarkList("2015-08-01T00:00:00", 1,arg);
        }

        private GetRemarkMultiListArg mArg;

        public GetMultiRemarkList(String startTag, int pagination, GetRemarkMultiListArg arg) {
            // The superclass takes pagination first and the start tag second, the reverse of this
            // constructor's order.
            super(pagination, startTag);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the remark id under the key "AppMerchantId"; no credentials or base fields are
            // added.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getRemarkId()),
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
     * getIdStr and getRemarkId return the same stored id.
     */
    public static class GetRemarkDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{


        public GetRemarkDetailArg(String remarkId){
            mRemarkId = remarkId;
        }

        public String getRemarkId() {
            return mRemarkId;
        }

        private final String mRemarkId;


        @Override
        public String getIdStr() {
            return mRemarkId;
        }
    }

    /**
     * Same single argument and server method as GetMultiRemarkList, but built as a plain request
     * without paging.
     */
    public static class GetRemarkDetail implements HttpRequestable {


        public static HttpRequestable newInstance(Locale language,GetRemarkDetailArg arg){
            return new GetRemarkDetail(arg);
        }

        private GetRemarkDetailArg mArg;

        public GetRemarkDetail(GetRemarkDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getRemarkId()),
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
     * Editing options; isLocalAdditionBuzObj reports the flag given to the constructor.
     */
    public static class GetRemarkDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{

        public GetRemarkDetail4EditingArg(boolean isLocalAdditionBuzObj){
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;

        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }
        private boolean mIsLocalAdditionBuzObj;



        /**
         * Assigns false before returning, so the result is false on every call whatever the field
         * held before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
        private boolean mIsSaveLocalInDisk;
    }
}
