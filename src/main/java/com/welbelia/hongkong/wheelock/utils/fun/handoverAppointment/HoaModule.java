package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Module wide settings of the handover appointment, reached through getInstance(); init() must
 * run before any getter, since none of them checks for null.
 */
public class HoaModule {
    private Context mContext;
    private ServerOption mServerOption;
    private EstateInterface mEstate;

    private Locale mLanguageMode;

    private String mDeviceInfo;

    /**
     * The single instance, created lazily by getInstance.
     */
    private static HoaModule sHoaModule;

    /**
     * Calling init again overwrites all four values but leaves mDeviceInfo as it was.
     */
    public void init(Context context, ServerOption serverOption, Locale languageMode, EstateInterface estate) {
        this.mContext = context;
        this.mServerOption = serverOption;
        this.mLanguageMode = languageMode;
        this.mEstate = estate;
    }

    /**
     * Cached data is language specific, so every HoaDataManager cache is dropped on a switch.
     */
    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        // The caches are dropped after the new locale is set, so any reload uses the new language.
        HoaDataManager.destroyAllCache();
    }

    public static HoaModule getInstance() {
        // The first check runs without the lock, so once the instance exists getInstance no longer
        // synchronizes.
        if (sHoaModule == null) {
            synchronized (HoaModule.class) {
                if (sHoaModule == null) {
                    sHoaModule = new HoaModule();
                }
            }
        }
        return sHoaModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    /**
     * Maps the locale to a server language id: English 1, simplified Chinese 3, anything else 2.
     */
    public long getLanguageId() {
        // equals is exact. For example en_US is not Locale.ENGLISH and gives 2, and plain zh is
        // not Locale.SIMPLIFIED_CHINESE (zh_CN) and also gives 2.
        if (mLanguageMode.equals(Locale.ENGLISH)) {
            return 1;
        } else if (mLanguageMode.equals(Locale.SIMPLIFIED_CHINESE)) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * The value given by setDeviceInfo at start-up; null before that call.
     */
    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public String getAppEstateId() {
        // Throws NullPointerException when init was given no estate.
        return mEstate.getAppEstateId();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }
}
