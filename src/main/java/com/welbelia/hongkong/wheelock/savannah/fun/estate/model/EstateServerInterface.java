/*
 * Builds the server requests for estate data: each Arg class carries the caller's input, and each
 * HttpRequestable or MutiPageRequester subclass turns it into a server method name and an ordered
 * RequestArg array. Callers go through the static factories, which turn the Locale into a numeric
 * language id via getLanguageId before constructing the request. The list, detail and paged list
 * requests all name the GetEstateList server method and differ only in the arguments they send.
 * Adding and modifying share the UploadEstate request, deletion has its own, and every getTypeTag
 * here returns null.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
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
import java.util.Locale;

public class EstateServerInterface {

    /**
     * Delegates to SysRes with the three ids it chooses among for the locale's language mode; the
     * result becomes the Language request argument.
     */
    private static Integer getLanguageId(Locale locale) {

        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * Input for the estate list request; the merchant id is read straight from the public field
     * when the request arguments are built.
     */
    public static class GetEstateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String AppMerchantId;

        public GetEstateListArg(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

    }


    //获取房地产公司列表
    public static class GetEstateList implements HttpRequestable {
        /**
         * Resolved once at construction, so the request holds only the numeric id and not the
         * Locale.
         */
        private final Integer mLanguageId;
        private GetEstateListArg mArg;

        public static HttpRequestable newInstance(Locale locale, GetEstateListArg arg) {
            return new GetEstateList(arg, getLanguageId(locale));
        }

        public GetEstateList(GetEstateListArg arg, Integer languageId) {
            mLanguageId = languageId;
            mArg = arg;
        }

        /**
         * Sends the merchant id, a fixed ClientType of 2 and the language id; a null mArg makes
         * this throw NullPointerException.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.AppMerchantId),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", mLanguageId)};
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
     * Argument for adding an estate; the getters expose the user whose id and token go into the
     * upload request and the estate being uploaded.
     */
    public static class UploadEstateArg implements  BaseBuzObjDataManager.UploadBuzObjArg{
        private UserInterface mUser;
        private EstateBean mEstateBean;
        public UploadEstateArg(EstateBean estateBean){

        }

        public UploadEstateArg(String estateId){

        }
        public UserInterface getUser(){
            return mUser;
        }
        public EstateBean getEstateBean(){
            return mEstateBean;
        }
    }

    /**
     * Shared request for both adding and modifying an estate: the two factories differ only in
     * where the user comes from and which argument type is turned into JSON.
     */
    public static class UploadEstate implements HttpRequestable{
        private String userId;
        private String UserToken;
        private int Language;
        private String JsonData;

        /**
         * Turns arg into a JSON string with a Gson that keeps null fields and uses the registered
         * serializer for UploadEstateArg, then reads the user id and token from arg.getUser(); a
         * null user there throws NullPointerException.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadEstateArg arg) {
            int languageModeId = getLanguageId(locale);
            JsonSerializer<UploadEstateArg> serializer = new JsonSerializer<UploadEstateArg>() {
                @Override
                public JsonElement serialize(UploadEstateArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            Gson gson =new GsonBuilder()
                    .registerTypeAdapter(UploadEstateArg.class, serializer)
                    .serializeNulls().create();
            String jsonString = gson.toJson(arg);
            return new UploadEstate(arg.getUser().getUserId(),
                                    arg.getUser().getUserToken(),
                                    languageModeId,
                                    jsonString);
        }

        /**
         * Same flow as newAdditionInstance, but the user is passed in separately because
         * ModifyEstateArg exposes no user of its own.
         */
        public static HttpRequestable newModificationInstance(UserInterface userInterface, Locale locale, ModifyEstateArg arg) {
            int languageModeId = getLanguageId(locale);
            JsonSerializer<ModifyEstateArg> serializer = new JsonSerializer<ModifyEstateArg>() {
                @Override
                public JsonElement serialize(ModifyEstateArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            Gson gson =new GsonBuilder()
                    .registerTypeAdapter(ModifyEstateArg.class, serializer)
                    .serializeNulls().create();
            String jsonString = gson.toJson(arg);
            return new UploadEstate(userInterface.getUserId(),
                    userInterface.getUserToken(),
                    languageModeId,
                    jsonString);
        }
        /**
         * Parameter order is user id, token, language id, then the JSON body; both factories pass
         * them in that order.
         */
        public UploadEstate(String userId, String UserToken, int languageModeId, String jsonString) {
            JsonData = jsonString;
            this.userId = userId;
            this.UserToken = UserToken;
            Language = languageModeId;

        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The JSON body is sent under the name mArg, followed by the credentials, ClientType 2
            // and the language id.
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType",2),
                    new RequestArg("Language",Language)};
        }

        @Override
        public String getMethodName() {
            return "UploadEstate";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument for modifying an estate; the user travels separately through
     * newModificationInstance.
     */
    public static class ModifyEstateArg implements  BaseBuzObjDataManager.ModifyBuzObjArg{
        private EstateBean mEstateBean;

        public ModifyEstateArg(UserInterface userInterface, EstateBean estateBean) {

        }
        public EstateBean getEstateBean(){
            return mEstateBean;
        }
    }

    public static class DeleteEstateArg  implements  BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteEstateArg(String estateId) {

        }
    }


    /**
     * Delete request; unlike UploadEstate it keeps the argument object and builds the JSON only
     * when the arguments are requested.
     */
    public static class DeleteEstate implements HttpRequestable{
        private String userId;
        private String UserToken;
        private int Language;
        private DeleteEstateArg mArg;

        /**
         * Only the language id is derived from the locale; the argument object is stored as given.
         */
        public static HttpRequestable newInstance(Locale locale, DeleteEstateArg arg) {
            int languageModeId = getLanguageId(locale);
            return new DeleteEstate(languageModeId, arg);
        }

        public DeleteEstate(int languageModeId, DeleteEstateArg arg) {
            mArg=arg;
            Language = languageModeId;

        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Serializes mArg on every call, keeping null fields in the output; the JSON is sent
            // as jsonData, whereas UploadEstate names its body mArg.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String JsonData = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType",2),
                    new RequestArg("Language",Language)};
        }

        @Override
        public String getMethodName() {
            return "DeleteEstate";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds one estate id, returned both by getIdStr for the generic data manager and by
     * getEstateId for the request.
     */
    public static class GetEstateDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{
        private final String mEstateId;

        public GetEstateDetailArg(String estateId){
            mEstateId=estateId;
        }

        @Override
        public String getIdStr() {
            return mEstateId;
        }

        public String getEstateId(){
            return mEstateId;
        }
    }


    // 与GetEstateList使用同一个服务端方法
    public static class GetEstateDetail implements HttpRequestable {
        private GetEstateDetailArg mArg;

        /**
         * The locale is not used, and the built request carries neither a language nor a client
         * type.
         */
        public static HttpRequestable newInstance(Locale locale, GetEstateDetailArg arg) {
            return new GetEstateDetail(arg);
        }

        public GetEstateDetail(GetEstateDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The estate id goes in the AppMerchantId slot, the only argument this call to the
            // shared GetEstateList method sends.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getEstateId())};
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
     * Options for loading an estate for editing: whether it is a locally added object and whether
     * a local copy is kept on disk.
     */
    public static class GetEstateDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        /**
         * Resets the flag and then returns it, so the result is false on every call.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        public GetEstateDetail4EditingArg(boolean isLocalAdditionBuzObj){
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }
    }


    public static class GetEstateMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mEstateId;

        public GetEstateMultiListArg(String estateId) {
            mEstateId = estateId;
        }

        public String getEstateId() {
            return mEstateId;
        }

    }


    /**
     * Paged form of the list request: MutiPageRequester holds the page number and start time, and
     * each page adds only the estate id.
     */
    public static class GetMultiEstateList extends MutiPageRequester {
        private GetEstateMultiListArg mArg;

        /**
         * Starts at page 1 from a fixed start time; the locale is not used.
         */
        public static MutiPageRequester getInstance(GetEstateMultiListArg arg, Locale locale) {
            return new GetMultiEstateList(
                    "2015-08-01T00:00:00",
                    1,
                    arg);
        }

        public GetMultiEstateList(String dateTime, int pageNumber, GetEstateMultiListArg arg) {
            // The superclass takes the page number first and the time second, the reverse of this
            // constructor's parameter order.
            super(pageNumber, dateTime);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getEstateId())};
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


}
