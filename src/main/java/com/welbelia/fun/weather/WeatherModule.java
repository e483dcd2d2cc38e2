/*
 * Holds the weather settings in one process-wide instance: init stores them, and the weather
 * presenter reads app key, language, estate, context and the warning switch through the getters.
 */
package com.welbelia.fun.weather;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;

import java.util.Locale;

/**
 * Settings of the weather module: the app key the server knows this app by, the language and the
 * estate whose weather is shown.
 */
public class WeatherModule {
    /**
     * Created lazily by getInstance.
     */
    private static WeatherModule sInstance;

    private Context mContext;
    private String mAppKey;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsRelease;
    private boolean mIsShowWarning;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized WeatherModule getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherModule();
        }
        return sInstance;
    }

    /**
     * Until init runs, every getter returns null or false.
     */
    public void init(Context context, String appKey, Locale languageMode, EstateInterface estate,
                     boolean isRelease, boolean isShowWarning) {
        // Only the application context is kept, so no activity is held by the instance.
        mContext = context.getApplicationContext();
        mAppKey = appKey;
        mLanguageMode = languageMode;
        mEstate = estate;
        mIsRelease = isRelease;
        mIsShowWarning = isShowWarning;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isShowWarning() {
        return mIsShowWarning;
    }
}
