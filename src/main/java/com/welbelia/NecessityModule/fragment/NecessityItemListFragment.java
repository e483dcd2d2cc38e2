/*
 * Lists the items of one NecessityClass. AfterInject reads the shared configuration and builds the
 * UI factory, callback and adapter (a taxi adapter for taxi classes). It then sends an HTTP
 * request whose response is parsed by the callback, or by Gson as a fallback, and loaded into the
 * adapter. AfterViews continues only for class type 1 or 2: it sets the toolbar title, attaches
 * the adapter and handles clicks, opening a detail page for type-1 items or dialing for type-2
 * items. Builder.display shows this list for types 1 and 2; for any other type it fetches the
 * items and opens the first item's detail directly. mNecessityItemList is replaced by each
 * response and indexed by list clicks.
 */
package com.welbelia.NecessityModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.Module.HkProject.serverRequestUtils.HkLifeNecessitiesRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.NecessityModule.bean.NecessityUtil;
import com.welbelia.NecessityModule.gui.NecessityItemListCallBack;
import com.welbelia.NecessityModule.gui.NecessityItemListUiFactory;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.NecessityModule.view.base.NecessityBaseFragment;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**二级列表界面
 * */
public class NecessityItemListFragment extends NecessityBaseFragment implements
		OnLifeModuleShellListener {
	
	/**
	 * Filled from the fragment arguments before AfterInject runs; AfterInject, AfterViews and the
	 * builder all dereference it.
	 */
	NecessityClass mNecessityClass;
	
	/**
	 * Assigned from the layout in onViewChanged just before AfterViews uses it.
	 */
	ListView mListView;
	/**
	 * Replaced as a whole by afterGetNecessity; the click handler reads it by list position, so it
	 * must match what updateUi put into the adapter.
	 */
	private ArrayList<NecessityItem> mNecessityItemList = new ArrayList<NecessityItem>();
	private ArrayAdapter<NecessityItem> mAdapter;
	/**
	 * Locale captured in AfterInject; checkLanguageChange compares it with the configuration's
	 * current locale.
	 */
	private Locale mCurrentLanguageMode;
	private OnModuleFragmentListener mListener;
	private NecessityItemListCallBack mCallBack;
	private NecessityItemListUiFactory mUiFactory;

	/**
	 * Page tag reported by Builder.getPageTag.
	 */
	private static final String PAGE_TAG = NecessityItemListFragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Depends on mUiFactory, so AfterInject must have run first, as it does during onCreate.
		return inflater.inflate(mUiFactory.createContentLayoutId(), container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name so the analytics
		// session pairs up.
		MobclickAgent.onPageStart("生活必备二级列表");
		MobclickAgent.onResume(getContext());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("生活必备二级列表");
		MobclickAgent.onPause(getContext());
	}

	/**
	 * Builds the factory first, because both the callback and the adapter come from it. The
	 * request is sent before any view exists, so the response may arrive before or after
	 * AfterViews. It is also re-run by checkLanguageChange, reAttach and popBack; each run
	 * replaces the adapter, sends a new request and sends another tracker event.
	 */
	void AfterInject() {
		NecessityConfiguration configuration = NecessityConfiguration
				.getInstance();
		NecessityUiFactory necessityUiFactory = configuration.getUiFactory();
		mCurrentLanguageMode = configuration.getCurrentLanguageMode();
		mListener = configuration.getOnModuleFragmentListener();
		mUiFactory = necessityUiFactory.CreateNecessityItemListUIfactory(getActivity(),
				configuration, mNecessityClass);
		mCallBack = mUiFactory.createCallBack();
		
		// 创建adapter 使用uifactory创建适配器
		if (NecessityUtil.isTaxi(mNecessityClass)) {
			// Taxi classes get a separate adapter from the factory; the same item data feeds
			// either adapter.
			mAdapter = mUiFactory.CreateTaxiListAdapter(getActivity());
		} else {
			mAdapter = mUiFactory.CreateListAdapter(getActivity());
		}
		
		OnReceiveHttpSuccResultListener listener = new OnReceiveHttpSuccResultListener(
				getActivity()) {
			
			@Override
			public void OnReceiveSuccHttpResult(String result_tag,
					String serverResultJson) {
				afterGetNecessity(serverResultJson);
			}
		};

		req2GetNecessity(getActivity(), mNecessityClass, listener, mCallBack);
		
		long id = mNecessityClass.getNecessityClassId();
		String enName = mNecessityClass.getNecessityClassName(mCurrentLanguageMode);
		// Tracker event carries the class id as text and its name in the captured locale.
		getEasyLivingGAPresenter().sendEasyLivingTracker_Itemlist_Enter(String.valueOf(id), enName);
	}
	
	/**
	 * Uses the callback's requester when the callback exists and returns one; otherwise it falls
	 * back to the default request keyed by the class id. No progress-dialog listener is set, and
	 * results go to the given listener.
	 */
	public static void req2GetNecessity(Context context, NecessityClass nc, OnReceiveHttpSuccResultListener listener, NecessityItemListCallBack c){
		HttpRequestable requester = c == null ? null : c.createRequester4GetNecessity(nc);
		if(requester == null) 
			requester = GetNecessity(nc);
		
		NecessityConfiguration configuration = NecessityConfiguration
				.getInstance();
		ServerOption serverOption = configuration.getServerOption();
		
		ServerRequest.getInstance().createBuilder(context, requester) //
				.setServerOption(serverOption) //
				.setTranProgressDialogSerReqListener(null) //
				.setDebugMode() //
				.setOnReceiveHttpResultListener(listener) //
				.start();
	}

	private static HkLifeNecessitiesRequesterList.GetNecessity GetNecessity(NecessityClass nc) {
		return new HkLifeNecessitiesRequesterList.GetNecessity(nc.getNecessityClassId());
	}
	
	
	/**当数据到达后应该走的方法*/
	private void afterGetNecessity(String serverRefresultStr) {
		try {
			//专门处理本地化的处理
			mNecessityItemList = mCallBack == null ? null : mCallBack.parseResult2NecessityItems(getActivity(), serverRefresultStr);
			// A null result from the callback (or a missing callback) means its parsing does not
			// apply, so the raw JSON is parsed with Gson as an array of NecessityItem.
			mNecessityItemList = mNecessityItemList == null ? getNecessityItemsFromServerResult(serverRefresultStr) : mNecessityItemList;
			// 跟新ui
			if (mNecessityItemList != null && mNecessityItemList.size() > 0) {
				boolean is2ndListEnable = is2ndListEnable(mNecessityClass);
				if(is2ndListEnable) updateUi(mNecessityItemList);
			} else {
				Toast.Short(getContext(), R.string.util_toast_no_data);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Toast.Short(getContext(), R.string.util_toast_no_data);
		}
	}

	/**
	 * Static so the builder's direct-to-detail path can reuse the same parsing.
	 */
	public static ArrayList<NecessityItem> getNecessityItemsFromServerResult(String serverRefresultStr) {
		Type type = new TypeToken<ArrayList<NecessityItem>>() {}.getType();
		// Empty input makes Gson return null, so callers must check the result for null.
		return (ArrayList<NecessityItem>) new Gson().fromJson(serverRefresultStr, type);
	}
	
	/**类型为1或2时可显示二级列表*/
	public static boolean is2ndListEnable(NecessityClass nc){
		// For example, type 1 or 2 gives true, and type 0 or 3 gives false, which sends
		// Builder.display down the direct-detail path.
		int necessityClassType = nc.getNecessityClassType();
		return 	necessityClassType == 1
			|| 	necessityClassType == 2;
	}

	/**
	 * For classes outside types 1 and 2, no toolbar, adapter or click handler is set on the list.
	 */
	void AfterViews() {
		if(!NecessityItemListFragment.is2ndListEnable(mNecessityClass)) return;
		
		// May re-run AfterInject and so replace mAdapter; doing this before initUi makes the list
		// get the adapter built for the current locale.
		checkLanguageChange();
		// 设置ui
		initUi();
	}

	/** 初始化二级列表ui*/
	private void initUi() {
		// 设置listener Toolbars
		if (mListener != null) {
			// The toolbar title uses the locale captured in AfterInject.
			String name = mNecessityClass.getNecessityClassName(mCurrentLanguageMode);
			mListener.setShellUi(getActivity(), name);
		}
		// 设置适配器
		mListView.setAdapter(mAdapter);
		
		// 设置点击事件
		setOnInteractListener();
	}

	/** 设置交互事件*/
	private void setOnInteractListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The position indexes mNecessityItemList, not the adapter; the clicked item's own
				// type picks the action, and types other than 1 and 2 do nothing.
				NecessityItem clickItem = mNecessityItemList.get(position);
				int necessityClassType = clickItem.getNecessityClassType();
				switch (necessityClassType) {
				case 1:
					new NecessityDetailFragment.Builder(getActivity(),
							mNecessityClass, clickItem).setDebugMode().display();
					break;
				case 2:
					String phone = clickItem.getNecessityPhone();
					String tip = getActivity().getString(R.string.util_toast_dialornot);
					
					
					// Passes the localized confirmation text and the locale to the detail
					// fragment's dialer helper.
					NecessityDetailFragment.dialPhone(getActivity(), phone, tip, mCurrentLanguageMode);
					break;
				}
			}
		});
	}

	/** 当第一次的初始化完成的时候我们可以通过此方法来再初始化一次语言不一样的时候*/
	private boolean checkLanguageChange() {
		// Returns true when the locale is unchanged; otherwise it re-runs AfterInject, which
		// refreshes the factory, adapter and request, and returns false.
		Locale currentLanguageMode = NecessityConfiguration.getInstance().getCurrentLanguageMode();
		if (!mCurrentLanguageMode.equals(currentLanguageMode)){
			AfterInject();
			return false;
		}
		return true;
	}


	/**
	 * Clears before adding so repeated responses replace the list instead of appending to it;
	 * notifyDataSetChanged then redraws the list.
	 */
	public void updateUi(ArrayList<NecessityItem> necessityItemList) {
		mAdapter.clear();
		mAdapter.addAll(necessityItemList);
		mAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Carries the class into the fragment arguments and decides at display time between the list
	 * and a direct jump to the detail page.
	 */
	public static class Builder extends NecessityFragmentBuilder<NecessityItemListFragment> {
		private NecessityClass mNecessityClass;

		public Builder(Context appContext, NecessityClass necessityClass) {
			super(appContext);
			this.mNecessityClass = necessityClass;
		}

		/**建一个必备fragment，里面的参数是传递使用*/
		@Override
		public NecessityItemListFragment create() {
			return NecessityItemListFragment_.builder()
					.mNecessityClass(mNecessityClass).build();
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		@Override
		public void display() {
			// For example, a class of type 1 shows this list fragment, while a type 3 class
			// fetches its items and opens the first item's detail.
			boolean allowed = NecessityItemListFragment.is2ndListEnable(mNecessityClass);
			if(allowed) super.display();
			else {
				go2detail();
			}
		}
	
		/**直接点击之后可以直接跳转*/
		private void go2detail() {
			// No fragment exists on this path, so it builds its own callback from the same factory
			// chain to request and parse the items.
			NecessityConfiguration configuration = NecessityConfiguration
					.getInstance();
			final NecessityItemListCallBack lCallBack = configuration
					.getUiFactory().CreateNecessityItemListUIfactory(getContext(),
							configuration, mNecessityClass).createCallBack();
			
			OnReceiveHttpSuccResultListener listener = new OnReceiveHttpSuccResultListener(
					getContext()) {
				
				@Override
				public void OnReceiveSuccHttpResult(String result_tag,
						String serverResultJson) {
					
					try {
						ArrayList<NecessityItem> parseResult2NecessityItems = lCallBack == null ? null : lCallBack.parseResult2NecessityItems(Builder.this.getContext(), serverResultJson);
						parseResult2NecessityItems = parseResult2NecessityItems == null ? getNecessityItemsFromServerResult(serverResultJson) : parseResult2NecessityItems;
						// Turning null into an empty list routes every "nothing parsed" case into
						// the IndexOutOfBoundsException branch below.
						if (parseResult2NecessityItems == null) parseResult2NecessityItems = new ArrayList<NecessityItem>();
					//找到直接点
						// An empty list raises IndexOutOfBoundsException here, which is handled as
						// no data.
						NecessityItem necessityItem = parseResult2NecessityItems.get(0);
						
						new NecessityDetailFragment.Builder(Builder.this.getContext(),
								mNecessityClass,necessityItem).setDebugMode().display();
					} catch (IndexOutOfBoundsException e) {
						//没有的话就直接提示
						Toast.Short(Builder.this.getContext(), R.string.util_toast_no_data);
						// Logs the class's Chinese name so the class without detail data can be
						// identified.
						L.e(this,e,"后台数据错误，%1$s没有二级详细数据",mNecessityClass.getNecessityClassChiName());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						Toast.Short(Builder.this.getContext(), R.string.util_toast_no_data);
					}
				}
			};
			
			NecessityItemListFragment.req2GetNecessity(getContext(), mNecessityClass, listener, lCallBack);
		}
	}

	/**
	 * Re-running AfterInject before detach and attach means the rebuilt view runs AfterViews with
	 * a freshly built adapter for the current configuration.
	 */
	public void reAttach() {
		AfterInject();
		getActivity().getSupportFragmentManager().beginTransaction()
				.detach(this).attach(this).commit();
	}

	/**
	 * Re-initialises from the configuration, which sends a new request, before popping the back
	 * stack.
	 */
	public void popBack() {
		AfterInject();
		getActivity().getSupportFragmentManager().popBackStack();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onShare() {
	}


}
