/*
 * Builds the HTTP requests for defect lists and their matters, pairing a server method name with
 * the body each one sends. Argument classes only hold the caller's values; request classes read
 * them when getHttpRequestArgs runs. At that point setBaseArguments pulls the secret, estate,
 * device info and language from FulModule, setUserArguments adds the user, and the request's own
 * fields follow. Most requests share this order through JsonDataRequest; the paged list request
 * extends MutiPageRequester instead and repeats the same steps with its paging fields added. The
 * class keeps no state of its own.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Server API of the defect lists (故障跟进单): list, detail, submit (with the key hand-over
 * choice), status update and delete. Every request sends one JSON argument "JsonData" holding the
 * shared base arguments, the user and its own values.
 */
public class RepairServerInterface {

    private static Integer getLanguageId(Locale language) {
        // SysRes picks one of these three ids by the language mode. The mapping lives in SysRes,
        // so reordering these arguments changes the Language value sent.
        return SysRes.chooseContentAccordingToLanguageMode(language, 3, 2, 1);
    }

    private static String getMasterSecret() {
        // Read on every request, so a change to FulModule's server option shows up in the next
        // body.
        return FulModule.getInstance().getServerOption().getMasterSecret();
    }

    private static String getDeviceInfoStr() {
        // The device info string is rebuilt from FulModule's context each time a body is built.
        return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        // FulModule must hold an estate whenever a body is built, since getAppEstateId is called
        // on it directly.
        return FulModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the shared authentication and context fields; ClientType is always 2.
     */
    private static void setBaseArguments(JsonObject dst, Locale language) {
        // These keys are added before any request's own fields. JsonObject replaces a value when
        // the same key is added twice, so a request writing one of these keys would override it.
        dst.addProperty("Version", "1.0.0");
        dst.addProperty("MasterSecret", getMasterSecret());
        dst.addProperty("AppEstateId", getAppEstateId());
        dst.addProperty("DeviceInfo", getDeviceInfoStr());
        dst.addProperty("ClientType", 2);
        // The Integer from getLanguageId goes in as a JSON number, or as JSON null if it is null.
        dst.addProperty("Language", getLanguageId(language));
    }

    /**
     * A null user sends no user fields; the server then answers with its not-logged-in code.
     */
    private static void setUserArguments(JsonObject dst, UserInterface user) {
        // Returning early leaves UserId and UserToken both absent, never one without the other.
        if (user == null) {
            return;
        }
        dst.addProperty("UserId", user.getUserId());
        // Both values come from the same user object; a null value is written as JSON null rather
        // than left out.
        dst.addProperty("UserToken", user.getUserToken());
    }

    /**
     * A request whose only argument is the JSON body built by buildJsonData.
     */
    private abstract static class JsonDataRequest implements HttpRequestable {
        /**
         * Captured at construction, so the Language field follows the locale the model had when it
         * built the request.
         */
        protected final Locale mLanguage;

        JsonDataRequest(Locale language) {
            mLanguage = language;
        }

        protected abstract void buildJsonData(JsonObject dst);

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new object is built per call, so each call produces an independent body that
            // reflects the argument's values at that moment.
            JsonObject dst = new JsonObject();
            setBaseArguments(dst, mLanguage);
            buildJsonData(dst);
            // The whole body travels as one string argument; there are no other request arguments.
            return new RequestArg[]{
                    new RequestArg("JsonData", dst.toString()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // submit

    /**
     * Argument of the submission of a defect list. The submission goes through a server check
     * first (setCheckResult) and the owner's choice of how the key is handed over
     * (setSubmitKey: 1 appointment, 2 key box, 3 cancelled). The key way starts as the submit
     * type the callers give (1, the key appointment), which the submissions after a key
     * appointment send unchanged.
     */
    public static class UploadRepairArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final UserInterface mUser;
        private final DefectBean mDefectBean;
        private final int mSubmitType;
        /**
         * Held for the caller between the check and the submit; it is not written into the submit
         * body.
         */
        private ResultTypeBean mCheckResult;
        /**
         * Starts equal to mSubmitType and changes only through setSubmitKey, so a submit that
         * never sets a key sends the two values equal.
         */
        private int mSubmitKey;

        public UploadRepairArg(UserInterface user, DefectBean defectBean, int submitType) {
            mUser = user;
            mDefectBean = defectBean;
            mSubmitType = submitType;
            // For example, new UploadRepairArg(user, bean, 1) sends SubmitType 1 and SubmitKey 1;
            // after setSubmitKey(2) it sends SubmitType 1 and SubmitKey 2.
            mSubmitKey = submitType;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public DefectBean getDefectBean() {
            return mDefectBean;
        }

        public int getSubmitType() {
            return mSubmitType;
        }

        public String getMalfunctionId() {
            // A null bean gives a null id, which the request bodies send as JSON null under
            // MalfunctionId.
            return mDefectBean == null ? null : mDefectBean.getMalfunctionId();
        }

        public ResultTypeBean getCheckResult() {
            return mCheckResult;
        }

        public void setCheckResult(ResultTypeBean checkResult) {
            mCheckResult = checkResult;
        }

        public int getSubmitKey() {
            return mSubmitKey;
        }

        public UploadRepairArg setSubmitKey(int submitKey) {
            mSubmitKey = submitKey;
            // Returns this, so the call can be chained onto the constructor or passed straight to
            // the submit.
            return this;
        }
    }

    public static class UploadRepair extends JsonDataRequest {

        public static HttpRequestable newAdditionInstance(Locale language, UploadRepairArg arg) {
            return new UploadRepair(language, arg);
        }

        private final UploadRepairArg mArg;

        public UploadRepair(Locale language, UploadRepairArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            // Only the defect's id is sent; none of the other DefectBean contents is serialized
            // here.
            setUserArguments(dst, mArg.getUser());
            dst.addProperty("MalfunctionId", mArg.getMalfunctionId());
            dst.addProperty("SubmitType", mArg.getSubmitType());
            // SubmitType stays as constructed, while SubmitKey carries the latest setSubmitKey
            // value.
            dst.addProperty("SubmitKey", mArg.getSubmitKey());
        }

        @Override
        public String getMethodName() {
            return "SubmitMalfunction";
        }
    }

    /**
     * Asks the server whether the defect list may be submitted now; ResultType 1 yes, 3 an
     * earlier phase is still being processed, anything else the frozen period.
     */
    public static class CheckSubmitMalfunction extends JsonDataRequest {

        public static HttpRequestable newInstance(Locale language, UploadRepairArg arg) {
            return new CheckSubmitMalfunction(language, arg);
        }

        private final UploadRepairArg mArg;

        public CheckSubmitMalfunction(Locale language, UploadRepairArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            // Submit type and submit key are not part of the check body; only the user and the id
            // are sent.
            setUserArguments(dst, mArg.getUser());
            dst.addProperty("MalfunctionId", mArg.getMalfunctionId());
        }

        @Override
        public String getMethodName() {
            return "CheckSubmitMalfunction";
        }
    }

    public static class ModifyRepairArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Wraps an upload argument; RepairDataModel sends it with the same SubmitMalfunction
         * request as a first submit.
         */
        private final UploadRepairArg mUploadRepairArg;

        public ModifyRepairArg(UploadRepairArg uploadRepairArg) {
            mUploadRepairArg = uploadRepairArg;
        }

        public UploadRepairArg getUploadRepairArg() {
            return mUploadRepairArg;
        }
    }

    // ---------------------------------------------------------------------------------------
    // status update

    /**
     * Moves a defect list to a new status, for example evaluated (1) or checked (7), with the
     * long lead item decision and, for an evaluation, the estimated completion time.
     */
    public static class UpdateDefectArg {
        /**
         * Not final and not set by the factory, so callers must call setUser before the body is
         * built; otherwise no user fields are sent.
         */
        private UserInterface mUser;
        private final int mStatus;
        private final String mMalfunctionId;
        private final String mRemark;
        /**
         * Defaults to false. The long-item fields and the estimated time stay at their defaults
         * unless set, and the body then sends false or JSON null for them.
         */
        private boolean mLongItem;
        private String mLongItemRemark;
        private String mLongItemIdList;
        private String mMalfunctionClassIdList;
        private DateTime mEstimatedDoneTime;

        /**
         * Private, so instances come only from newUpdateStatusInstance.
         */
        private UpdateDefectArg(int status, String malfunctionId, String remark) {
            mStatus = status;
            mMalfunctionId = malfunctionId;
            mRemark = remark;
        }

        public static UpdateDefectArg newUpdateStatusInstance(int status, String malfunctionId, String remark) {
            return new UpdateDefectArg(status, malfunctionId, remark);
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getMalfunctionId() {
            return mMalfunctionId;
        }

        public void setLongItem(boolean longItem) {
            mLongItem = longItem;
        }

        public void setLongItemRemark(String longItemRemark) {
            mLongItemRemark = longItemRemark;
        }

        public void setLongItemIdList(String longItemIdList) {
            mLongItemIdList = longItemIdList;
        }

        public void setMalfunctionClassIdList(String malfunctionClassIdList) {
            mMalfunctionClassIdList = malfunctionClassIdList;
        }

        /**
         * Null until a time is chosen.
         */
        public DateTime getEstimatedDoneTime() {
            return mEstimatedDoneTime;
        }

        public void setEstimatedDoneTime(DateTime estimatedDoneTime) {
            mEstimatedDoneTime = estimatedDoneTime;
        }
    }

    public static class UpdateDefect extends JsonDataRequest {

        public static HttpRequestable newInstance(Locale language, UpdateDefectArg arg) {
            return new UpdateDefect(language, arg);
        }

        private final UpdateDefectArg mArg;

        public UpdateDefect(Locale language, UpdateDefectArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            // Reads the private fields directly. Java lets nested classes of one top-level class
            // see each other's private members, so no getters are needed for these.
            setUserArguments(dst, mArg.mUser);
            dst.addProperty("MalfunctionId", mArg.mMalfunctionId);
            dst.addProperty("Status", mArg.mStatus);
            dst.addProperty("Remark", mArg.mRemark);
            dst.addProperty("LongItem", mArg.mLongItem);
            dst.addProperty("LongItemRemark", mArg.mLongItemRemark);
            dst.addProperty("LongItemIdList", mArg.mLongItemIdList);
            dst.addProperty("MalfunctionClassIdList", mArg.mMalfunctionClassIdList);
            // Joda formats the time with this pattern as a local date and time, with no zone
            // offset and no milliseconds.
            dst.addProperty("EstimatedDoneTime", mArg.mEstimatedDoneTime == null
                    ? null : mArg.mEstimatedDoneTime.toString("yyyy-MM-dd'T'HH:mm:ss"));
        }

        @Override
        public String getMethodName() {
            return "UpdateMalfunctionStatus";
        }
    }

    // ---------------------------------------------------------------------------------------
    // delete

    public static class DeleteRepairArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final UserInterface mUser;
        private final String mRepairId;

        public DeleteRepairArg(UserInterface user, String repairId) {
            mUser = user;
            mRepairId = repairId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getRepairId() {
            return mRepairId;
        }
    }

    public static class DeleteRepair extends JsonDataRequest {

        public static HttpRequestable newInstance(Locale language, DeleteRepairArg arg) {
            return new DeleteRepair(language, arg);
        }

        private final DeleteRepairArg mArg;

        public DeleteRepair(Locale language, DeleteRepairArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            setUserArguments(dst, mArg.getUser());
            // The list is sent under the key MalfunctionId, although the argument calls it a
            // repair id.
            dst.addProperty("MalfunctionId", mArg.getRepairId());
        }

        @Override
        public String getMethodName() {
            return "DeleteMalfunction";
        }
    }

    /**
     * Deletes one matter, or one item of a matter, from a defect list that is not submitted yet.
     */
    public static class DeleteMatterArg {
        private final UserInterface mUser;
        private final String mMatterId;

        public DeleteMatterArg(UserInterface user, String matterId) {
            mUser = user;
            mMatterId = matterId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getMatterId() {
            return mMatterId;
        }
    }

    public static class DeleteMatter extends JsonDataRequest {

        public static HttpRequestable newInstance(Locale language, DeleteMatterArg arg) {
            return new DeleteMatter(language, arg);
        }

        private final DeleteMatterArg mArg;

        public DeleteMatter(Locale language, DeleteMatterArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            setUserArguments(dst, mArg.getUser());
            // No field in the body says whether the id belongs to a matter or to a single item.
            dst.addProperty("MatterId", mArg.getMatterId());
        }

        @Override
        public String getMethodName() {
            return "DeleteMalfunctionMatter";
        }
    }

    /**
     * Changes the position, the remark, the work tray and the work issues of one matter item.
     */
    public static class UpdateMatterArg {
        /**
         * No getters: UpdateMatter reads these private fields directly, which Java allows inside
         * one top-level class.
         */
        private final UserInterface mUser;
        private final String mMatterId;
        private final String mPositionClassId;
        private final String mRemark;
        private final String mWorkTrayMalfunctionClassId;
        private final String mIssueMalfunctionClassIdList;

        public UpdateMatterArg(UserInterface user, String matterId, String positionClassId, String remark,
                               String workTrayMalfunctionClassId, String issueMalfunctionClassIdList) {
            mUser = user;
            mMatterId = matterId;
            mPositionClassId = positionClassId;
            mRemark = remark;
            mWorkTrayMalfunctionClassId = workTrayMalfunctionClassId;
            mIssueMalfunctionClassIdList = issueMalfunctionClassIdList;
        }
    }

    public static class UpdateMatter extends JsonDataRequest {

        public static HttpRequestable newInstance(Locale language, UpdateMatterArg arg) {
            return new UpdateMatter(language, arg);
        }

        private final UpdateMatterArg mArg;

        public UpdateMatter(Locale language, UpdateMatterArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            setUserArguments(dst, mArg.mUser);
            dst.addProperty("MatterId", mArg.mMatterId);
            // The position class id is sent under the key MalfunctionClassId.
            dst.addProperty("MalfunctionClassId", mArg.mPositionClassId);
            dst.addProperty("Remark", mArg.mRemark);
            dst.addProperty("WorkTrayMalfunctionClassId", mArg.mWorkTrayMalfunctionClassId);
            // The issue ids go as one string, exactly as the caller passed it; this code neither
            // splits nor checks it.
            dst.addProperty("IssueMalfunctionClassIdList", mArg.mIssueMalfunctionClassIdList);
        }

        @Override
        public String getMethodName() {
            return "UpdateMalfunctionMatter";
        }
    }

    // ---------------------------------------------------------------------------------------
    // lists

    public static class GetRepairListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private final String mRepairId;

        public GetRepairListArg(String repairId) {
            mRepairId = repairId;
        }

        public String getRepairId() {
            return mRepairId;
        }
    }

    public static class GetRepairList extends JsonDataRequest {

        public static HttpRequestable newInstance(Locale language, GetRepairListArg arg) {
            return new GetRepairList(language, arg);
        }

        private final GetRepairListArg mArg;

        public GetRepairList(Locale language, GetRepairListArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            // No user fields are added, only the base arguments and MalfunctionId, under the same
            // server method name as the paged list.
            dst.addProperty("MalfunctionId", mArg.getRepairId());
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionList";
        }
    }

    /**
     * One page of the defect lists in a state, optionally narrowed by a search keyword. The user is
     * set just before each page is requested.
     */
    public static class GetRepairMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final RepairStateBean mStateBean;
        private final String mSearchKeyWord;
        /**
         * Not final: it is set before each page is requested and read when that page's body is
         * built.
         */
        private UserInterface mUser;

        public GetRepairMultiListArg(RepairStateBean stateBean, String searchKeyWord) {
            mStateBean = stateBean;
            mSearchKeyWord = searchKeyWord;
        }

        public RepairStateBean getStateBean() {
            return mStateBean;
        }

        public String getSearchKeyWord() {
            return mSearchKeyWord;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetMultiRepairList extends MutiPageRequester {

        /**
         * Paging starts at the given page with a fixed start time as the first start tag.
         */
        public static MutiPageRequester getInstance(GetRepairMultiListArg arg, Locale language, int page) {
            return new GetMultiRepairList("2015-08-01T00:00:00", page, arg, language);
        }

        private final GetRepairMultiListArg mArg;
        /**
         * The language is captured at construction, as in JsonDataRequest.
         */
        private final Locale mLanguage;

        public GetMultiRepairList(String startTag, int page, GetRepairMultiListArg arg, Locale language) {
            // The base class keeps the page and the start tag; getPage and getStartTag read them
            // back when the body is built.
            super(page, startTag);
            mArg = arg;
            mLanguage = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the same JsonData body as JsonDataRequest by hand, since this class extends
            // MutiPageRequester and Java allows only one superclass.
            JsonObject dst = new JsonObject();
            setBaseArguments(dst, mLanguage);
            // A null argument skips the user, Status and SearchKeyWord, leaving only the base
            // fields and the paging fields.
            if (mArg != null) {
                setUserArguments(dst, mArg.getUser());
                RepairStateBean stateBean = mArg.getStateBean();
                // Status is the state's repair-state id, not the getId value that
                // RepairDataManager keys its models by; a null state sends JSON null.
                dst.addProperty("Status", stateBean == null ? null : stateBean.getRepairStateId());
                dst.addProperty("SearchKeyWord", mArg.getSearchKeyWord());
            }
            // The start tag goes out as CurrentServerTime and the page as page, in every page
            // request.
            dst.addProperty("CurrentServerTime", getStartTag());
            dst.addProperty("page", getPage());
            return new RequestArg[]{
                    new RequestArg("JsonData", dst.toString()),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // detail

    public static class GetRepairDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final UserInterface mUser;
        private final String mRepairId;
        private final String mAppStaffRole;

        public GetRepairDetailArg(UserInterface user, String repairId, String appStaffRole) {
            mUser = user;
            mRepairId = repairId;
            mAppStaffRole = appStaffRole;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getAppStaffRole() {
            return mAppStaffRole;
        }

        @Override
        public String getIdStr() {
            // The repair id doubles as the base class's id string, and GetRepairDetail sends it as
            // MalfunctionId.
            return mRepairId;
        }
    }

    public static class GetRepairDetail extends JsonDataRequest {

        public static HttpRequestable newInstance(Locale language, GetRepairDetailArg arg) {
            return new GetRepairDetail(language, arg);
        }

        private final GetRepairDetailArg mArg;

        public GetRepairDetail(Locale language, GetRepairDetailArg arg) {
            super(language);
            mArg = arg;
        }

        @Override
        protected void buildJsonData(JsonObject dst) {
            setUserArguments(dst, mArg.getUser());
            dst.addProperty("MalfunctionId", mArg.getIdStr());
            // The staff role is passed through unchanged; null is sent as JSON null.
            dst.addProperty("AppStaffRole", mArg.getAppStaffRole());
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetail";
        }
    }

    public static class GetRepairDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetRepairDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            // Set at construction; RepairDataModel's default-bean factory does not read it.
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Defect lists are never kept on disk.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }
}
