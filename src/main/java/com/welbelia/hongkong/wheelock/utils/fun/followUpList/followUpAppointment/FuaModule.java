/*
 * Process-wide holder for the follow-up appointment feature's Context, server options, language
 * and estate. The data layer reads these through getInstance(), so init must run before any
 * request is built. Changing the language also wipes every FoaDataManager cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class FuaModule {
    private Context mContext;
    private ServerOption mServerOption;
    private EstateInterface mEstate;

    private Locale mLanguageMode;

    private String mDeviceInfo;

    private static FuaModule sFuaModule;

    public void init(Context context, ServerOption serverOption, Locale languageMode, EstateInterface estate) {
        this.mContext = context;
        this.mServerOption = serverOption;
        this.mLanguageMode = languageMode;
        this.mEstate = estate;
    }

    /**
     * Cached responses were fetched in the old language, so they are all discarded here and
     * fetched again on next use.
     */
    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        FoaDataManager.destroyAllCache();
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static FuaModule getInstance() {
        if (sFuaModule == null) {
            synchronized (FuaModule.class) {
                if (sFuaModule == null) {
                    sFuaModule = new FuaModule();
                }
            }
        }

        return sFuaModule;
    }

    public static final String MasterSecret = "MASTER_SECRET_PLACEHOLDER";
    public static final long ClientType = 2;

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
     * Maps the locale to the server's language id: English gives 1, Simplified Chinese gives 3,
     * and anything else gives 2 (Locale.TRADITIONAL_CHINESE, for example, gives 2). Throws if
     * called before init has set a locale.
     */
    public long getLanguageId() {
        if (mLanguageMode.equals(Locale.ENGLISH)) {
            return 1;
        } else if (mLanguageMode.equals(Locale.SIMPLIFIED_CHINESE)) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Reads the value from SysRes with the stored Context each time, not from mDeviceInfo.
     */
    public String getDeviceInfo() {
        return SysRes.getDeviceInfo(mContext);
    }

    public void setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    /**
     * Delegates to the estate passed to init, so init must have been given a non-null estate.
     */
    public String getAppEstateId() {
        return mEstate.getAppEstateId();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }
}
