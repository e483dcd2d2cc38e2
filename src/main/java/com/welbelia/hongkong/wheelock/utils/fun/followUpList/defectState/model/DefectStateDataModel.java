/*
 * Supplies the state tabs of the defect lists and plugs the repair-state requests and Gson parsing
 * into the generic business-object manager. The base class drives each operation and calls back
 * here for the request to send and for parsing its JSON reply. It also calls back for the context,
 * server option and locale, which all come from the FulModule singleton.
 * getRepairStateListObservable does not touch the server: it picks one of the fixed state arrays
 * for the given role. The paged list uses a single cache object whose request argument is set just
 * before that cache is handed out.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.DeleteRepairState;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.DeleteRepairStateArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetMultiRepairStateList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateDetail;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateList;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateListArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.GetRepairStateMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.ModifyRepairStateArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.UploadRepairState;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface.UploadRepairStateArg;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRoleHelper;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * Data model of the defect list states. The states a role sees are fixed on the client; the
 * request side is the shared repair-state interface, read through FulModule.
 */
public class DefectStateDataModel extends BaseBuzObjDataManager<
        RepairStateBean,
        ResultTypeBean,
        UploadRepairStateArg,
        DeleteRepairStateArg,
        GetRepairStateDetailArg,
        GetRepairStateDetail4EditingArg,
        GetRepairStateListArg,
        GetRepairStateMultiListArg,
        ModifyRepairStateArg> {

    /**
     * One paged cache serves every role; 10 is passed as its maxSize.
     */
    private RepairStateMultiPageBuzObjCache mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);

    /**
     * Besides clearing the base caches, this replaces the paged cache with an empty one of the
     * same size, which also drops the list argument set earlier; the next getBuzObjMultiPageCache
     * call sets it again.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    /**
     * Context, server option and locale are read on each call, so FulModule must be set up before
     * any request of this model is built.
     */
    @Override
    protected Context getContext() {
        return FulModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    /**
     * An inner, non-static class, so it can reach the outer model's request factory and current
     * locale.
     */
    public class RepairStateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RepairStateBean> {

        private GetRepairStateMultiListArg mGetBuzObjMultiListArg;

        public RepairStateMultiPageBuzObjCache(int maxSize) {
            super(maxSize);
        }

        public void setGetBuzObjMultiListArg(GetRepairStateMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * The first page is always page 1 with the argument set last; if none was set yet, the
         * argument is null.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * The page number is not used: GetMultiRepairStateList.getInstance always starts at page 1
     * with its own start tag.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, GetRepairStateMultiListArg arg) {
        return GetMultiRepairStateList.getInstance(arg, locale);
    }

    /**
     * The same cache object is returned for every argument; a call with another role only swaps
     * the argument used for the next first-page request and does not create a separate cache.
     */
    @Override
    protected MultiPageBuzObjDataSet<RepairStateBean> getBuzObjMultiPageCache(GetRepairStateMultiListArg arg) {
        mRepairStateMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mRepairStateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, GetRepairStateListArg arg) {
        return GetRepairStateList.newInstance(locale, arg);
    }

    /**
     * The reply is read as a JSON array of states; a JSON null reply yields null rather than an
     * empty list.
     */
    @Override
    protected List<RepairStateBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<RepairStateBean>>() {}.getType());
    }

    /**
     * A new state needs no server call: the argument is not read, and a fresh addition instance is
     * returned each time.
     */
    @Override
    protected RepairStateBean createDefaultBuzObjObservable(GetRepairStateDetail4EditingArg arg) {
        return RepairStateBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(RepairStateBean buzObj) {
        // Uses plain Gson reflection over the bean's fields, unlike the requests, whose bodies are
        // built by hand.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected RepairStateBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, RepairStateBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, GetRepairStateDetailArg arg) {
        return GetRepairStateDetail.newInstance(locale, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // Only the ResultType key of the reply is mapped; Gson ignores any other keys.
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, UploadRepairStateArg arg) {
        // An addition sends the user carried in the argument.
        return UploadRepairState.newAdditionInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, DeleteRepairStateArg arg) {
        return DeleteRepairState.newInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, ModifyRepairStateArg arg) {
        // A modification uses the same upload request with a null user, so no UserId or UserToken
        // is written to its body.
        return UploadRepairState.newModificationInstance(null, locale, arg);
    }

    /**
     * The fixed list of states the role sees, one tab each: the owner ("-1" or an unknown role)
     * sees his submitted lists; the assessment team (head, "2") evaluates, the contractor (staff
     * "1", improve "4") processes, the acceptance team (review "3", immediate review "7") accepts
     * and the checker team (close "5", investigation "6", immediate verify "8") checks. A new list
     * is built on each call.
     */
    public Observable<List<RepairStateBean>> getRepairStateListObservable(String appStaffRole) {
        // Each team array holds three states; the owner array holds one.
        RepairStateBean[] owner = {RepairStateBean.STATE_Owner_Submitted};
        RepairStateBean[] assessmentTeam = {RepairStateBean.STATE_PM_AssessmentTeam_Submitted,
                RepairStateBean.STATE_PM_AssessmentTeam_toBeEvaluate, RepairStateBean.STATE_PM_AssessmentTeam_Evaluated};
        RepairStateBean[] contractor = {RepairStateBean.STATE_Contrator_Submitted,
                RepairStateBean.STATE_Contrator_toBeProcessed, RepairStateBean.STATE_Contrator_Processed};
        RepairStateBean[] acceptanceTeam = {RepairStateBean.STATE_AcceptanceTeam_Submitted,
                RepairStateBean.STATE_AcceptanceTeam_toBeAcceptance, RepairStateBean.STATE_AcceptanceTeam_Accepted};
        RepairStateBean[] checkerTeam = {RepairStateBean.STATE_CheckerTeam_Submitted,
                RepairStateBean.STATE_CheckerTeam_toBeCheck, RepairStateBean.STATE_CheckerTeam_Checked};

        // A null role is settled here as owner, without asking the helper. Otherwise the helper
        // picks one of the nine arrays by position, so reordering them changes which role sees
        // which tabs. contractor, acceptanceTeam and checkerTeam appear more than once because
        // several roles share the same tabs.
        RepairStateBean[] states = appStaffRole == null ? owner : HoaFulRoleHelper.getObj8RoleType(appStaffRole, owner,
                assessmentTeam,
                contractor,
                acceptanceTeam,
                contractor,
                checkerTeam,
                checkerTeam,
                acceptanceTeam,
                checkerTeam);

        // The chosen array is copied into a new list that callers may change; its elements are the
        // objects held in RepairStateBean's static fields and are shared by every call.
        // Observable.just emits that list once and completes, so a null role gives a one-element
        // list.
        List<RepairStateBean> repairStateList = new ArrayList<>();
        for (RepairStateBean state : states) {
            repairStateList.add(state);
        }
        return Observable.just(repairStateList);
    }
}
