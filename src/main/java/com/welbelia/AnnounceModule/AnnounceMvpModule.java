/*
 * Holds process-wide settings for the announcement code in a lazily created singleton: context,
 * two server options, estate, user, device info, language and request argument type. Callers get
 * the instance through getInstance, call init, then read values through getters. The server option
 * and estate getters throw IllegalStateException with NEED_INIT when init has not supplied those
 * values, while the other getters return whatever is stored. Setters change the estate, user and
 * language later without running init again.
 */
package com.welbelia.AnnounceModule;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 总的配置类
 * 需要先调用 init 方法进行初始化
 */
public class AnnounceMvpModule {
    /**
     * Values for httpRequestableArgsType, which init stores and getHttpRequestableArgsType returns
     * unchanged.
     */
    public static final int INT_HttpRequestType_v1 = 1;
    public static final int INT_HttpRequestType_v2 = 2;
    /**
     * 语言，1 代表英文，2 代表繁体中文，3 代表简体中文
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
    /**
     * 2 为原生安卓客户端
     */
    public static final int ANDROID_CLIENT = 2;
    public static final String NEED_INIT = "需要先调用 com.welbelia.InboxModule.AnnounceMvpModule#init() 方法进行初始化";
    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static AnnounceMvpModule sInstance;
    /**
     * A weak reference lets the context be collected, after which getContext returns null.
     */
    private WeakReference<Context> mContextWeakReference;
    private ServerOption mMerchantServerOption;
    private EstateInterface mEstate;
    private UserInterface mUserLoginBean;
    private String mDeviceInfo;
    private Locale mLanguageMode;
    private ServerOption mBgServerOption;
    private boolean mVisitor;
    private int mHttpRequestableArgsType;
    private boolean mOwnerSide;

    public void init(Context context, ServerOption bgOption, ServerOption merchantOption,
                     EstateInterface estate, UserInterface userLoginBean, boolean visitor, Locale language, String deviceInfo,
                     int httpRequestableArgsType) {
        // Every field is overwritten, so a second init fully replaces the first; mOwnerSide is
        // always true after init.
        this.mContextWeakReference = new WeakReference<>(context);
        this.mBgServerOption = bgOption;
        this.mMerchantServerOption = merchantOption;
        this.mEstate = estate;
        this.mDeviceInfo = deviceInfo;
        this.mUserLoginBean = userLoginBean;
        this.mLanguageMode = language;
        this.mVisitor = visitor;
        this.mHttpRequestableArgsType = httpRequestableArgsType;
        this.mOwnerSide = true; //设置是业主版模式
    }
    public AnnounceMvpModule setEstateCode(String estateCode){
        // Mutates the estate object handed to init, so the caller's reference sees the new code;
        // before init mEstate is null and this throws NullPointerException.
        this.mEstate.setEstateCode(estateCode);
        return this;
    }

    public static AnnounceMvpModule getInstance() {
        if (sInstance == null) {
            // The outer check skips locking once the instance exists; the inner check stops two
            // threads that both saw null from creating two instances.
            synchronized (AnnounceMvpModule.class) {
                if (sInstance == null)
                    sInstance = new AnnounceMvpModule();
            }
        }
        return sInstance;
    }

    /**
     * @return 初始化时传入的 Context
     */
    public Context getContext() {
        // Before init the reference field itself is null, so this throws NullPointerException
        // rather than the NEED_INIT error.
        return this.mContextWeakReference.get();
    }

    /**
     * 根据语言设置，得到当前的语言类型，如 {@link #LANGUAGE_ID_ENGLISH}
     *
     * @return 当前语言类型
     */
    public int getLanguageType() {
        // Passes the three IDs to SysRes in simplified, traditional, English order; which one
        // comes back depends on mLanguageMode.
        return SysRes.chooseContentAccordingToLanguageMode(this.mLanguageMode,
                LANGUAGE_ID_SIMPLE_CHI, LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH);
    }

    public UserInterface getUserLoginBean() {
        return mUserLoginBean;
    }

    public ServerOption getBgServerOption() {
        // A null option means init was never called or was given null, and the same error is
        // thrown in both cases.
        if (this.mBgServerOption == null) throw new IllegalStateException(NEED_INIT);
        return this.mBgServerOption;
    }

    public ServerOption getMerchantServerOption() {
        if (this.mMerchantServerOption == null) throw new IllegalStateException(NEED_INIT);
        return mMerchantServerOption;
    }

    public String getEstateId() {
        if (this.mEstate == null) throw new IllegalStateException(NEED_INIT);
        return mEstate.getAppEstateId();
    }

    public AnnounceMvpModule setEstateId(String id) {
        mEstate.setAppEstateId(id);
        return this;
    }

    public String getEstateCode() {
        if (this.mEstate == null) throw new IllegalStateException(NEED_INIT);
        return mEstate.getEstateCode();
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    /**
     * User and visitor flag are replaced together so they always describe the same login.
     */
    public void setUser(UserInterface userInterface, boolean isVisitor) {
        this.mUserLoginBean = userInterface;
        this.mVisitor = isVisitor;
    }

    public void setLanguageMode(Locale mode) {
        this.mLanguageMode = mode;
    }

    public EstateInterface getEstate() {
        return this.mEstate;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public int getHttpRequestableArgsType() {
        return mHttpRequestableArgsType;
    }

    public boolean isOwnerSide() {
        return mOwnerSide;
    }
}
