package com.welbelia.hkUtils;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.estate.model.Estate4HkOldInterface;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Shared set-up of the hong kong utility functions (settings, contact us, easy life, personal
 * center): the background server, the estate and language, and the app's user callback. The app
 * calls init once from its Application before any of these functions is used.
 */
public class HkUtilsModule {

    /**
     * Client type the background server expects from the android app.
     */
    public static final int CLIENT_TYPE_ANDROID = 2;

    /**
     * Created on the first getInstance call. Every field stays null until init has run.
     */
    private static HkUtilsModule sInstance;

    private Context mContext;
    private ServerOption mBgServerOption;
    private String mAppKey;
    private Estate4HkOldInterface mEstate;
    private Locale mLanguageMode;
    private PcHKCallBack mPcHKCallBack;
    private boolean mIsRelease;

    /**
     * The app side of the personal center: it owns the logged-in user.
     */
    public interface PcHKCallBack {
        UserHK getUserHK() throws UserNotLoginException;

        void setUserJsonStr(String jsonStr);
    }

    /**
     * Synchronized so two threads asking at the same moment cannot each create an instance.
     */
    public static synchronized HkUtilsModule getInstance() {
        if (sInstance == null) {
            sInstance = new HkUtilsModule();
        }
        return sInstance;
    }

    public HkUtilsModule init(Context context, ServerOption bgServerOption, String appKey,
                              Estate4HkOldInterface estate, Locale languageMode,
                              PcHKCallBack pcHKCallBack, boolean isRelease) {
        // The application context is kept rather than the caller's, so a passed activity is not
        // held for the life of the process. The given context is used only when it has no
        // application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mBgServerOption = bgServerOption;
        mAppKey = appKey;
        mEstate = estate;
        mLanguageMode = languageMode;
        mPcHKCallBack = pcHKCallBack;
        mIsRelease = isRelease;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Estate4HkOldInterface getEstate() {
        return mEstate;
    }

    /**
     * The app's language now (the settings page can change it after init); the language given at
     * init when the app has no configuration.
     */
    public Locale getLanguageMode() {
        BaseAppConfiguration configuration = BaseAppConfiguration.getInstance();
        // Read on every call, so a language changed in settings after init reaches the next
        // request.
        return configuration != null ? configuration.getLanguageMode() : mLanguageMode;
    }

    /**
     * The server's language id: 3 simplified Chinese, 2 traditional Chinese, 1 English.
     */
    public int getLanguageType() {
        return SysRes.chooseContentAccordingToLanguageMode(getLanguageMode(), 3, 2, 1);
    }

    public int getClientType() {
        return CLIENT_TYPE_ANDROID;
    }

    public PcHKCallBack getPcHKCallBack() {
        return mPcHKCallBack;
    }

    /**
     * The JsonData fields every request of these functions carries.
     */
    public JsonObject newBaseJsonData() {
        JsonObject jsonObject = new JsonObject();
        // PcHkServerInterface.BaseArgs sends this same version and client type. Change both
        // together.
        jsonObject.addProperty("Version", "1.0.0");
        // A source that is not yet set (before init) is sent as a JSON null rather than left out.
        jsonObject.addProperty("MasterSecret", mBgServerOption == null ? null : mBgServerOption.getMasterSecret());
        jsonObject.addProperty("AppEstateId", mEstate == null ? null : mEstate.getAppEstateId());
        jsonObject.addProperty("DeviceInfo", mContext == null ? null : SysRes.getDeviceInfo(mContext));
        jsonObject.addProperty("ClientType", getClientType());
        // Example: with an English language mode this field is 1.
        jsonObject.addProperty("Language", getLanguageType());
        return jsonObject;
    }
}
