/*
 * Shows the inbox categories as a four-row list and routes taps to the presenter, which calls back
 * into this fragment to fill the counts or open the notice and merchant list pages. AfterInject
 * runs first, reading language, UI factory, adapter, background and estate from the shared
 * InboxConfiguration, and fires a check-update request whose reply can start per-class update
 * requests. AfterViews runs once mListView is bound, then attaches the presenter and starts its
 * request. The Builder creates InboxClassListFragment_, whose lifecycle overrides call both hooks
 * in that order.
 */
package com.welbelia.InboxModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.InboxModule.OnLifeModuleShellListener;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.Util.InboxRequesterList;
import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;
import com.welbelia.InboxModule.bean.InboxClass;
import com.welbelia.InboxModule.bean.InboxItem;
import com.welbelia.InboxModule.gui.InboxClassListUiFactory;
import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.welbelia.InboxModule.gui.InboxUiFactory;
import com.welbelia.InboxModule.presenter.InboxClassListPresenter;
import com.welbelia.InboxModule.view.interf.InboxClassListView;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class InboxClassListFragment extends CaBaseViewFragment implements
		OnLifeModuleShellListener, InboxClassListView {
	
	/**
	 * Built from the simple class name and returned by Builder.getPageTag.
	 */
	public static final String PAGE_TAG = InboxClassListFragment.class.getSimpleName();
	
	private InboxConfiguration mConfiguration;
	private Estate mEstate;
	private InboxClassListUiFactory mUiFactory;
	private ArrayList<InboxClass> mInboxClasses;
	private ArrayList<ArrayList<InboxItem>> mInboxItemsList;
	private Locale mCurrentLanguageMode;
	private ArrayAdapter<InboxClass> mAdapter;
	
	/**
	 * Zero means the factory gave no background, and AfterViews then leaves the list's layout
	 * default.
	 */
	private int mBackroundResId;
	
	/**
	 * Package-private so InboxClassListFragment_ can assign it once the view exists; null before
	 * that.
	 */
	ListView mListView;

	private final InboxClassListPresenter mPresenter = new InboxClassListPresenter();
	/**
	 * Read by updateCountUi, so a change shows only on the next count update.
	 */
	private boolean mNoticeCountVisible = true;

	/**
	 * Runs before any view exists, from InboxClassListFragment_ during onCreate, and again from
	 * checkLanguageChange; each run rebuilds the adapter and sends a fresh check-update request.
	 * Needs getActivity() to be non-null.
	 */
	void AfterInject() {
		
		
		mConfiguration = InboxConfiguration.getInstance();
		InboxUiFactory defaultUiFactory = mConfiguration.getUiFactory();
		mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
		// The UI factory is built for the current language, so the adapter and background taken
		// from it follow mCurrentLanguageMode.
		mUiFactory =  defaultUiFactory.CreateNecessityClassListUIfactory(mCurrentLanguageMode);
		mAdapter = mUiFactory.CreateListAdapter(getActivity());
		mBackroundResId = mUiFactory.CreateBackroundResId();
		
		mEstate = mConfiguration.getEstate();
		
		// Joda's DateTime.toString gives an ISO-8601 timestamp for 100 days before now, which is
		// sent with the request.
		String dateTime = new DateTime().plusDays(-100).toString();
		InboxRequesterList.CheckUpdateReturnBoolListForShop inboxRequesterList = InboxRequesterList.CheckUpdateReturnBoolListForShop.newInstance(mEstate,dateTime );
		ServerOption mServerRequestItfOption = mConfiguration.getServerOption();
		// Only a successful reply is handled, by passing its body to
		// afterCheckUpdateReturnBoolListForShop.
		ServerRequest.getInstance()
				.createBuilder(getActivity(), inboxRequesterList)
				.setServerOption(mServerRequestItfOption).setDebugMode()
				.setTranProgressDialogSerReqListener(null)
				.setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()){

					@Override
					public void OnReceiveSuccHttpResult(String orgUrl,
							String returnVal) {
						afterCheckUpdateReturnBoolListForShop(returnVal);
						
					}})
				.start();
		
	}
	
	/**
	 * Parses the reply with Gson; flag i refers to class i of the estate. For a single-classify
	 * estate, the reply "true,false,true" sends an InboxupdateForShop request for classes 0 and 2.
	 * The flag list must not be longer than the class list, or get(i) throws.
	 */
	private void afterCheckUpdateReturnBoolListForShop(String returnVal){
		CheckUpdateResult result = new Gson().fromJson(returnVal, CheckUpdateResult.class);
		boolean[] resultList = result.getResultList();
		if(mEstate.isMultiClassifyType()){
			ArrayList<Estate.MerchantClassify> merchantClassifies = mEstate.getMerchantClassifies();
			for(int i =0;i<resultList.length;i++){
				if(resultList[i]){
					Estate.MerchantClassify merchantClassify = merchantClassifies.get(i);
				}
			}
		}else{
			ArrayList<Estate.MerchantClass> merchantClasses = mEstate.getMerchantClasses();
			for(int i =0;i<resultList.length;i++){
				if(resultList[i]){
					Estate.MerchantClass merchantClass = merchantClasses.get(i);
					InboxupdateForShop(merchantClass);
				}
			}
		}
		
	}
	
	
	/**
	 * Sends one request for this class, keyed by the estate's app code and the class's English
	 * name, with the same 100-days-back timestamp.
	 */
	private void InboxupdateForShop(Estate.MerchantClass merchantClass){
		String dateTime = new DateTime().plusDays(-100).toString();
		InboxRequesterList.InboxupdateForShop inboxRequesterList = new InboxRequesterList.InboxupdateForShop(mEstate.getAppCode(),merchantClass.getClassEngName(),dateTime);
		ServerOption mServerRequestItfOption = mConfiguration.getServerOption();
		ServerRequest.getInstance()
				.createBuilder(getActivity(), inboxRequesterList)
				.setServerOption(mServerRequestItfOption).setDebugMode()
				.setTranProgressDialogSerReqListener(null)
				.setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()){

					@Override
					public void OnReceiveSuccHttpResult(String orgUrl,
							String returnVal) {
						
						
					}})
				.start();
	}
	
	/**
	 * Gson fills the private fields by matching the JSON keys ResultOne and ResultList exactly.
	 */
	private class CheckUpdateResult{
		private String ResultOne;
		private String ResultList;
		
		/**
		 * Boolean.valueOf gives true only for "true" in any letter case; null or other text gives
		 * false.
		 */
		public boolean isResultOne(){
			return Boolean.valueOf(ResultOne);
		}
		
		/**
		 * Splits on commas and converts each piece with Boolean.valueOf, so "true,FALSE,yes" gives
		 * [true, false, false]; ResultList must be non-null.
		 */
		public boolean[] getResultList(){
			String[] strings = ResultList.split(",");
			boolean[] result = new boolean[strings.length];
			for(int i =0;i < strings.length;i++){
				result[i]=Boolean.valueOf(strings[i]);
			}
			return result;
		}
	}
	
	/**
	 * Runs after InboxClassListFragment_ binds mListView. A language change re-runs AfterInject
	 * first, so the adapter set below is the rebuilt one, and the presenter is attached before
	 * startReq so its callbacks reach this view.
	 */
	void AfterViews() {
		checkLanguageChange();
		if(mBackroundResId!=0){
			mListView.setBackgroundResource(mBackroundResId);
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long position) {
				// The rows follow the order of updateCountUi: notices, F&B, Shopping, Others.
				switch (index) {
					case 0: mPresenter.itemClick4EstateInfo(); break;
					case 1: mPresenter.itemClick4FoodDrink(); break;
					case 2: mPresenter.itemClick4Shopping(); break;
					default: mPresenter.itemClick4Other(); break;
				}
			}});
		mPresenter.attachView(this);
		mPresenter.startReq();
	}

	@Override
	public void updateCountUi(int noticeCount, int foodCount, int shoppingCount, int otherCount) {
		ArrayList<InboxClass> inboxClasses = new ArrayList<>();
		inboxClasses.add(new InboxClass(getString(R.string.home_entry_estate_info), mNoticeCountVisible ? noticeCount : -1));
		inboxClasses.add(new InboxClass("F&B", foodCount));
		inboxClasses.add(new InboxClass("Shopping", shoppingCount));
		inboxClasses.add(new InboxClass("Others", otherCount));
		initAdapter(inboxClasses);
	}

	@Override
	public void setNoticeListCountUiVisibility(boolean visibility) {
		mNoticeCountVisible = visibility;
	}

	@Override
	public void go2EstateInfoListPage() {
		new InboxNoticeListFragment.Builder(getActivity()).display();
	}

	@Override
	public void go2MerchantListPage(String merchantClass) {
		new InboxMerchantListFragment.Builder(getActivity(), merchantClass).display();
	}

	/**
	 * Compares the language captured by the last AfterInject with the configuration's current one;
	 * returns false after reinitialising and true when nothing changed.
	 */
	private boolean checkLanguageChange() {
		if (!mCurrentLanguageMode.equals(InboxConfiguration.getInstance()
				.getCurrentLanguageMode())) {
			// 语言已变更，重新初始化
			AfterInject();
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces the adapter's contents wholesale, so no row from an earlier update remains.
	 */
	public void initAdapter(ArrayList<InboxClass> inboxClasses) {
		mAdapter.clear();
		mAdapter.addAll(inboxClasses);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void popBack() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onShare() {
	}

	@Override
	public void reAttach() {
		getActivity().getSupportFragmentManager().beginTransaction()
		.detach(this).attach(this).commit();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public static class Builder extends
			NecessityFragmentBuilder<InboxClassListFragment> {
		public Builder(Context context) {
			super(context);
		}

		@Override
		public InboxClassListFragment create() {
			// Returns the subclass, whose lifecycle overrides call AfterInject and AfterViews.
			return InboxClassListFragment_.builder().build();
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
	}

}
