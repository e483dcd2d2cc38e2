/*
 * Lazily created singleton that hands merchant code its settings. Most getters read straight from
 * MMKVHelper on every call (estate, user, language, release flag, server options), so they reflect
 * whatever was last stored there. Only the push registration id, request argument format and
 * container view live on the instance, and the analytics view is held weakly on the class. The
 * deprecated init overloads store the push id and format and pass the login server option and
 * estate to SearchModule's singleton; the shorter overload forwards nulls and format 0.
 */
package com.welbelia.MerchantModule;

import android.content.Context;

import com.welbelia.MerchantModule.search.SearchModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MerchantMvpModule {
	public final static String NEED_INIT = "需要先调用 com.welbelia.MerchantModule.MerchantMvpModule#init() 方法进行初始化";

	/**
	 * Language ids returned by getLanguageType, chosen from the current locale.
	 */
	public static final int ANDROID_CLIENT = 2;

	public final static int LANGUAGE_ID_ENGLISH = 1;

	public final static int LANGUAGE_ID_TRADITIONAL_CHI = 2;

	public final static int LANGUAGE_ID_SIMPLE_CHI = 3;

	/**
	 * Request argument formats; 1 is the default, and MerchantItem.getName(Locale) returns its
	 * single Name only when the format is 1.
	 */
	public static final int INT_HttpRequestType_0 = 0;
	public static final int INT_HttpRequestType_1 = 1;

	private static MerchantMvpModule sInstance;

	/**
	 * Held weakly so this class-level field does not keep the analytics view alive; the getter
	 * yields null if it was never set or has been collected.
	 */
	private static WeakReference<GoogleAnalyticsView> mGoogleAnalyticsView;
	private String mJpushRegistrationID;
	/**
	 * 请求参数数据格式
	 */
	private int mHttpRequestableArgsType = INT_HttpRequestType_1;

	/**
	 * Re-read from MMKVHelper on each call rather than cached.
	 */
	public String getmAppMerchantId() {
		return MMKVHelper.getAppMerchantEstate().getAppMerchantId();
	}

	public int getHttpRequestableArgsType() {
		return mHttpRequestableArgsType;
	}

	/**
	 * @return 是否 是 正式 发布模式
	 */
	public boolean isRelease() {
		return MMKVHelper.getIsRelease();
	}

	/**
	 * 背景 服务请求配置
	 */
	public ServerOption getBgServerOption() {
		return MMKVHelper.getBgServerOption();
	}

	@Deprecated
	public void init(final Context pContext,
					 final ServerOption pLoginServerOption,
					 final String pEstateCode, EstateInterface pEstate, final String pAppId,
					 final Locale pLanguageMode, String pJpushRegistrationID,
					 final boolean pIsRelease, int pHttpRequestableArgsType, String pBaseServerDomain) {
		// These two fields are the only state init keeps; the other arguments are not stored here.
		mJpushRegistrationID = pJpushRegistrationID;
		mHttpRequestableArgsType = pHttpRequestableArgsType;
		SearchModule.getInstance().init(pContext, pLoginServerOption, pEstate, true);
	}

	/**
	 *
	 * @param pContext              环境上下文对象
	 * @param pLanguageMode         语言地区
	 * @param pJpushRegistrationID  极光推送ID
	 */
	@Deprecated
	public void init(final Context pContext,
					 final String pEstateCode, final String pAppId,
					 final Locale pLanguageMode, String pJpushRegistrationID,
					 final boolean pIsRelease) {
		// Forwards a null server option and estate, a null domain and format
		// INT_HttpRequestType_0, so after this call MerchantItem names come from the per-locale
		// fields instead of Name.
		init(pContext, null, pEstateCode, null, pAppId, pLanguageMode, pJpushRegistrationID, pIsRelease, 0, null);
	}

	public static MerchantMvpModule getInstance() {
		// The outer check skips the lock once created; the inner check under the class lock stops
		// two racing first callers from both constructing.
		if (sInstance == null) { // 如果第一次调用 --> 则新建
			synchronized (MerchantMvpModule.class) {
				if (sInstance == null) {
					sInstance = new MerchantMvpModule();
				}
			}
		}
		return sInstance;
	}

	public Context getContext() {
		return BaseAppConfiguration.getContext();
	}

	public int getLanguageType() {
		// The ids are passed in simplified, traditional, English order for SysRes to pick one
		// according to the stored locale.
		return SysRes.chooseContentAccordingToLanguageMode(
				getLanguageMode(),
				LANGUAGE_ID_SIMPLE_CHI,
				LANGUAGE_ID_TRADITIONAL_CHI,
				LANGUAGE_ID_ENGLISH);
	}

	/**
	 * @return 返回 语言区域 - 当前默认
	 */
	public Locale getLanguageMode() {
		return MMKVHelper.getCurrentLanguage();
	}


	/**
	 * @return 用户的登录 凭证、信息
	 */
	public UserInterface getUserLoginBean() {
		return MMKVHelper.getUserBean(UserInfo.class);
	}

	public ServerOption getMerchantServerOption() {
		// Builds a new ServerOption on each call from the stored release flag.
		return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getIsRelease());
	}

	@Deprecated
	public MerchantMvpModule setEstateCode(String pEstateCode) {
		return this;
	}
	@Deprecated
	public void setLanguageMode(Locale pLanguageMode) {
	}

	@Deprecated
	public void setUser(UserInterface pUser) {
	}

	public String getEstateCode() {
		return getEstate().getEstateCode();
	}

	/**
	 * 同 {@link #getEstateId()}
	 */
	public String getAppCode() {
		return getEstate().getAppEstateId();
	}

	public String getJpushRegistrationID() {
		return mJpushRegistrationID;
	}


	public String getEstateId() {
		return getEstate().getAppEstateId();
	}

	public EstateInterface getEstate() {
		return MMKVHelper.getAppMerchantEstate();
	}

	public static GoogleAnalyticsView getGoogleAnalyticsView() {
		// Null until setGoogleAnalyticsView has been called.
		if (mGoogleAnalyticsView == null) {
			return null;
		}
		return mGoogleAnalyticsView.get();
	}

	public static void setGoogleAnalyticsView(GoogleAnalyticsView googleAnalyticsView) {
		mGoogleAnalyticsView = new WeakReference<>(googleAnalyticsView);
	}

    public MerchantContainerAppView getContainerAppView() {
        return mContainerAppView;
    }

    public void setContainerAppView(MerchantContainerAppView containerAppView) {
        this.mContainerAppView = containerAppView;
    }

    @Deprecated
    public void changeLanguageMode(Locale pLanguageMode) {

	}

	/**
	 * Stays null until setContainerAppView is called.
	 */
	private MerchantContainerAppView mContainerAppView;
}
