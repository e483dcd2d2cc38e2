/*
 * Supplies follow-up appointment states (FoaStateBean) to BaseBuzObjDataManager, taking its
 * context, server option and locale from the FulModule singleton. Most requests come from
 * RepairStateServerInterface, while the plain state list comes from FoaServerInterface, and all
 * responses are parsed with Gson. A ten-page list cache is shared state: getBuzObjMultiPageCache
 * sets the latest argument on it, and its first-page request reads that argument.
 * getRepairStateListObservable makes no server call and emits a fixed list of three states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaStateBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class FoaStateDataModel extends BaseBuzObjDataManager<
		FoaStateBean,
		ResultTypeBean, 
		RepairStateServerInterface.UploadRepairStateArg,
		RepairStateServerInterface.DeleteRepairStateArg, 
		RepairStateServerInterface.GetRepairStateDetailArg,
		RepairStateServerInterface.GetRepairStateDetail4EditingArg, 
		FoaServerInterface.GetFoaStateListArg,
		RepairStateServerInterface.GetRepairStateMultiListArg, 
		RepairStateServerInterface.ModifyRepairStateArg> {

	private static final String TAG = FoaStateDataModel.class.getSimpleName();

	@Override
	public void destroyAllCache() {
		super.destroyAllCache();
		// Rebuilds the paged cache after the base caches are cleared; the new instance holds no
		// list argument until getBuzObjMultiPageCache is next called.
		this.mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
	}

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
	 * 多个repairState缓存
	 */
	public RepairStateMultiPageBuzObjCache mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);

	public void destroyBuzObjMultiCache() {
		this.mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
	}

	public RepairStateMultiPageBuzObjCache getRepairStateMultiPageCache() {
		return this.mRepairStateMultiPageCache;
	}

	/**
	 * Ten-page cache of FoaStateBean that keeps the multi-list argument, so the parent data set
	 * can create its own first-page request.
	 */
	public class RepairStateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<FoaStateBean> {

		private RepairStateServerInterface.GetRepairStateMultiListArg mGetBuzObjMultiListArg;

		public void setGetBuzObjMultiListArg(RepairStateServerInterface.GetRepairStateMultiListArg getBuzObjMultiListArg) {
			this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
		}

		public RepairStateMultiPageBuzObjCache(int maxPage) {
			super(maxPage);
		}

		@Override
		protected MutiPageRequester createFirstPageRequester() {
			Locale languageMode = FoaStateDataModel.this.getLanguageMode();
			// Requests page 1 with the current locale and the stored argument, which is null if
			// none has been set on this instance.
			return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
		}

	}
	@Override
	protected MutiPageRequester createGetBuzObjMultiListRequestable(
			Locale languageMode, int pageNo, RepairStateServerInterface.GetRepairStateMultiListArg param) {
		// pageNo is not passed on; only param and the locale reach the request.
		return RepairStateServerInterface.GetMultiRepairStateList.getInstance(param, languageMode);
	}
	@Override
	protected MultiPageBuzObjDataSet<FoaStateBean> getBuzObjMultiPageCache(
			RepairStateServerInterface.GetRepairStateMultiListArg param) {
		// Overwrites the argument on the single shared cache, so any pages already held came from
		// whatever argument was set before.
		this.mRepairStateMultiPageCache.setGetBuzObjMultiListArg(param);
		return mRepairStateMultiPageCache;
	}
	
	
	/**
	 * 多个repairState
	 */
	@Override
	protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, FoaServerInterface.GetFoaStateListArg param) {
		// Unlike the other requests in this class, the non-paged list request comes from
		// FoaServerInterface; it is built from the locale and param.
		return FoaServerInterface.GetFoaStateList.newInstance(languageMode, param);
	}
	
	@Override
	protected List<FoaStateBean> parseBuzObjListFromResult(String str) {

		Gson gson = new Gson();
		ArrayList<FoaStateBean> results = gson.fromJson(str, new TypeToken<ArrayList<FoaStateBean>>() {}.getType());
		return results;
	}

	/**
	 * 获取单个实例
	 */
	@Override
	protected FoaStateBean createDefaultBuzObjObservable(RepairStateServerInterface.GetRepairStateDetail4EditingArg param) {
		// The new-record template comes from FoaStateBean.newAdditionInstance; the editing
		// argument is not read.
		FoaStateBean info = FoaStateBean.newAdditionInstance();
		return info;
	}

	@Override
	protected String serializationBuzObj(FoaStateBean result) {
		Gson gson = new Gson();
		String jsonObject = gson.toJson(result);
		return jsonObject;
	}

	@Override
	protected FoaStateBean parseSingleBuzObjFromResult(String str) {
		Gson gson = new Gson();
		FoaStateBean repairInfo = gson.fromJson(str, FoaStateBean.class);
		return repairInfo;
	}

	@Override
	protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode,
			RepairStateServerInterface.GetRepairStateDetailArg param) {
		HttpRequestable instance = RepairStateServerInterface.GetRepairStateDetail.newInstance(languageMode, param);
		return instance;
	}
	
	@Override
	protected ResultTypeBean parseResultTypeFromResult(String str) {
		// Uses the ResultTypeBean from the defectState package, unlike the same-named class from
		// the defect package that FoaRecordDataModel uses.
		Gson gson = new Gson();
		ResultTypeBean resultType = gson.fromJson(str, ResultTypeBean.class);
		return resultType;
	}

	
	/**
	 * 上传、删除、修改
	 */
	@Override
	protected HttpRequestable createUploadBuzObjRequestable(
			Locale languageMode,
			RepairStateServerInterface.UploadRepairStateArg param) {
		return RepairStateServerInterface.UploadRepairState.newAdditionInstance(languageMode, param);
	}

	@Override
	protected HttpRequestable createDeleteBuzObjRequestable(
			Locale languageMode,
			RepairStateServerInterface.DeleteRepairStateArg param) {
		return RepairStateServerInterface.DeleteRepairState.newInstance(languageMode, param);
	}

	@Override
	protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
			RepairStateServerInterface.ModifyRepairStateArg param) {
		// Modification reuses the upload request type through its modification factory, with null
		// passed as the first argument.
		return RepairStateServerInterface.UploadRepairState.newModificationInstance(null, languageMode, param);
	}
	
	
	/**
	 * 获取state（固定列表）
	 */
	public Observable<ArrayList<FoaStateBean>> getRepairStateListObservable(FoaServerInterface.GetFoaStateListArg param) {
		// Builds a new list on each call, filled in the order STATE_book_succ, STATE_ho_succ,
		// STATE_book_cancel; param is ignored and no request is made.
		ArrayList<FoaStateBean> repairStateList = new ArrayList<FoaStateBean>();
		
		repairStateList.add(FoaStateBean.STATE_book_succ);
		repairStateList.add(FoaStateBean.STATE_ho_succ);
		repairStateList.add(FoaStateBean.STATE_book_cancel);
		
		// Observable.just emits this one list to each subscriber and then completes.
		return Observable.just(repairStateList);
	}
	
	
}
