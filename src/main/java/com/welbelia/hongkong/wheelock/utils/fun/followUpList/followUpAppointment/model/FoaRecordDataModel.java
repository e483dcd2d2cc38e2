/*
 * Supplies follow-up appointment records (FoaRecord) to the generic BaseBuzObjDataManager by
 * plugging in request builders, Gson parsers and a ten-page list cache, all tied to the context,
 * server option and locale held by the FuaModule singleton. The base class drives the flow: it
 * gets request objects from the create* overrides and turns response strings into beans through
 * the parse* overrides. The paged list cache is shared state. getBuzObjMultiPageCache sets the
 * latest list argument on it before returning it, so its first-page request uses whichever
 * argument was set last. Three extra methods build their own RxJava observables through
 * ModelSource: one for the first record of a list, one for the arrival call and one for the report
 * list.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaReportListBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class FoaRecordDataModel extends BaseBuzObjDataManager<
		FoaRecord,
		ResultTypeBean,
		FoaServerInterface.UploadFoaRecordArg,
		FoaServerInterface.DeleteFoaRecordArg,
		FoaServerInterface.GetHandoverHouseBookedDetailsArg,
		FoaServerInterface.GetFoaRecord4EditingArg,
		FoaServerInterface.GetFoaRecordListArg,
		FoaServerInterface.GetHandoverHouseBookedListArg,
		FoaServerInterface.ModifyFoaRecordArg
		> {

	private static final String TAG = FoaRecordDataModel.class.getSimpleName();
	
	@Override
	public void destroyAllCache() {
		super.destroyAllCache();
		// Replaces the paged cache after the base caches are cleared, so pages fetched under the
		// old list argument are dropped too; the new cache holds no argument until
		// getBuzObjMultiPageCache sets one.
		this.mFoaRecordMultiPageBuzObjCache = new FoaRecordMultiPageBuzObjCache(10);
	}

	@Override
	protected Context getContext() {
		return FuaModule.getInstance().getContext();
	}

	@Override
	protected ServerOption getServerOption() {
		return FuaModule.getInstance().getServerOption();
	}

	@Override
	protected Locale getLanguageMode() {
		return FuaModule.getInstance().getLanguageMode();
	}
	
	
	/**
	 * 缓存
	 */
	public FoaRecordMultiPageBuzObjCache mFoaRecordMultiPageBuzObjCache = new FoaRecordMultiPageBuzObjCache(10);
	/**
	 * Same reset as in destroyAllCache, limited to the paged list cache; a caller still holding
	 * the instance from getFoaRecordMultiPageBuzObjCache keeps the old one.
	 */
	public void destroyBuzObjMultiCache() {
		this.mFoaRecordMultiPageBuzObjCache = new FoaRecordMultiPageBuzObjCache(10);
	}
	public FoaRecordMultiPageBuzObjCache getFoaRecordMultiPageBuzObjCache() {
		return this.mFoaRecordMultiPageBuzObjCache;
	}
	/**
	 * Paged list of FoaRecord, capped at ten pages by every constructor call in this class; it
	 * remembers the list argument so the parent data set can build the first-page request itself.
	 */
	public class FoaRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<FoaRecord> {

		private FoaServerInterface.GetHandoverHouseBookedListArg mGetBuzObjMultiListArg;
		public void setGetBuzObjMultiListArg(FoaServerInterface.GetHandoverHouseBookedListArg getBuzObjMultiListArg) {
			this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
		}
		
		public FoaRecordMultiPageBuzObjCache(int maxPage) {
			super(maxPage);
		}
		
		@Override
		protected MutiPageRequester createFirstPageRequester() {
			Locale languageMode = FoaRecordDataModel.this.getLanguageMode();
			// Always asks for page 1 with the stored argument, which is null if
			// setGetBuzObjMultiListArg was never called on this instance.
			return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
		}
		
	}
	
	@Override
	protected MutiPageRequester createGetBuzObjMultiListRequestable(
			Locale languageMode, int pageNo,
			FoaServerInterface.GetHandoverHouseBookedListArg param) {
		// Both languageMode and pageNo are ignored here; the request is built from param alone.
		return  FoaServerInterface.GetHandoverHouseBookedList.getInstance(param);
	}
	
	@Override
	protected MultiPageBuzObjDataSet<FoaRecord> getBuzObjMultiPageCache(
			FoaServerInterface.GetHandoverHouseBookedListArg param) {
		// Sets param on the one shared cache before returning it; a later call with another
		// argument overwrites it on the same instance, while pages already held were fetched under
		// the earlier argument.
		mFoaRecordMultiPageBuzObjCache.setGetBuzObjMultiListArg(param);
		return mFoaRecordMultiPageBuzObjCache;
	}
	
	@Override
	protected List<FoaRecord> parseBuzObjListFromResult(String str) {

		Gson gson = new Gson();
		// Expects a JSON array; Gson maps each element to a FoaRecord by field name.
		ArrayList<FoaRecord> results = gson.fromJson(str,
				new TypeToken<ArrayList<FoaRecord>>() {
				}.getType());
		return results;
	}
	

	/**
	 * 获取单个实例
	 */
	@Override
	protected HttpRequestable createGetBuzObjDetailRequestable(
			Locale languageMode, FoaServerInterface.GetHandoverHouseBookedDetailsArg param) {
		
		HttpRequestable instance = FoaServerInterface.GetHandoverHouseBookedDetails.getInstance(param);
		return instance;
	}
	
	/**
	 * Returns a freshly constructed FoaRecord as the default; the editing argument is not read.
	 */
	@Override
	protected FoaRecord createDefaultBuzObjObservable(
			FoaServerInterface.GetFoaRecord4EditingArg param) {
		
		FoaRecord fr = new FoaRecord();
		return fr;
	}

	@Override
	protected String serializationBuzObj(FoaRecord result) {
		
		Gson gson = new Gson();
		String jsonObject = gson.toJson(result);
		return jsonObject;
	}

	@Override
	protected FoaRecord parseSingleBuzObjFromResult(String str) {
		
		Gson gson = new Gson();
		FoaRecord detail = gson.fromJson(str, FoaRecord.class);
		return detail;
	}

	/**
	 * ResultTypeBean here is the class from the defect.model.bean package, not the same-named
	 * class in the defectState package.
	 */
	@Override
	protected ResultTypeBean parseResultTypeFromResult(String str) {
		Gson gson = new Gson();
		ResultTypeBean resultType = gson.fromJson(str, ResultTypeBean.class);
		return resultType;
	}
	

	/**
	 * 返回列表中的第一条记录；未设置请求，foaId 不被使用
	 * @param foaId
	 * @return
	 */
	public Observable<FoaRecord> getOtherRepairObservable(String foaId) {
		
		Context context = getContext();
		ServerOption serverOption = getServerOption();
		
		return new ModelSource<FoaRecord>(context, serverOption, null, new Func1<String, FoaRecord>() {
					@Override
					public FoaRecord call(String jsonStr) {
						
						Gson gson = new Gson();
						ArrayList<FoaRecord> repairList = gson.fromJson(jsonStr, new TypeToken<ArrayList<FoaRecord>>() {}.getType());
						// Takes element 0 of the parsed array; an empty array makes get(0) throw
						// IndexOutOfBoundsException instead of giving null.
						return repairList.get(0);
					}
				}
				)
				.setIsDataValidFun(new Func1<FoaRecord, Boolean>() {
					@Override
					public Boolean call(FoaRecord data) {
						// A null parse result counts as invalid data for ModelSource; the other
						// two observables below use the same check.
						return data != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_MEMORY_FIRST)
				.Observable();
	}

	/**
	 * Sends the arrival request for param straight to the server (MODE_NETWORK) and emits the
	 * parsed ResultTypeBean; the TypeToken here resolves to the plain ResultTypeBean class.
	 */
	public Observable<ResultTypeBean> hoaArriveObservable(FoaServerInterface.HandoverHouseBookedArrivedArg param) {
		Context context = FuaModule.getInstance().getContext();
		ServerOption serverOption = FuaModule.getInstance().getServerOption();
		
		return new ModelSource<ResultTypeBean>(context, serverOption, 
		FoaServerInterface.HandoverHouseBookedArrived.getInstance(param),
		new Func1<String, ResultTypeBean>() {
			@Override
			public ResultTypeBean call(String jsonStr) {
				Gson gson = new Gson();
				ResultTypeBean resultType = gson.fromJson(jsonStr,new TypeToken<ResultTypeBean>() {}.getType());
				return resultType;
			}
		}
		)
		.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
					@Override
					public Boolean call(ResultTypeBean data) {
						return data != null;
					}
				})
		.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
		.setLogMode(true, true)
		.setMode(ModelSource.MODE_NETWORK)
		.Observable();
	}


	/**
	 * Fetches the report list over the network on each subscription and emits it as an ArrayList;
	 * the context is read directly from FuaModule, the same source that getContext uses.
	 */
	public Observable<ArrayList<FoaReportListBean>> getFoaReportListObservable(
			FoaServerInterface.GetHandoverHouseBookedReportArg createInstanceForList) {
		
		Context context = FuaModule.getInstance().getContext();
		ServerOption serverOption = getServerOption();
		
		return new ModelSource<ArrayList<FoaReportListBean>>(context, serverOption,
				FoaServerInterface.GetHandoverHouseBookedReport.getInstance(createInstanceForList),
				new Func1<String, ArrayList<FoaReportListBean>>() {
					@Override
					public ArrayList<FoaReportListBean> call(String jsonStr) {
						Gson gson = new Gson();
						ArrayList<FoaReportListBean> details = gson.fromJson(jsonStr, new TypeToken<ArrayList<FoaReportListBean>>() {}.getType());
						return details;
					}
				}
				)
				.setIsDataValidFun(new Func1<ArrayList<FoaReportListBean>, Boolean>() {
					@Override
					public Boolean call(ArrayList<FoaReportListBean> data) {
						return data != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(ModelSource.MODE_NETWORK)
				.Observable();
	}
	
	//不用，加以兼容
	@Override
	protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
			FoaServerInterface.UploadFoaRecordArg param) {
		return null;
	}
	@Override
	protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
			FoaServerInterface.ModifyFoaRecordArg param) {
		return null;
	}
	@Override
	protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
			FoaServerInterface.DeleteFoaRecordArg param) {
		return null;
	}
	@Override
	protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode,
			FoaServerInterface.GetFoaRecordListArg param) {
		return null;
	}
}
