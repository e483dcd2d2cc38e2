/*
 * Holds the settings that the location-selection code reads: an Android context, the background
 * ServerOption, the current Locale, the estate and an owner-side flag. Callers get the single
 * shared instance and call init to fill it. The data model and request classes then read these
 * values through the getters, which return null or false until init has run.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LocationSelectionModule {
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private static LocationSelectionModule sLocationSelectionModule;
    private boolean mIsOwnerSide;

    public void init(Context context, ServerOption serverSetting, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        this.mContext = context;
        this.mBgServerOption = serverSetting;
        this.mEstate = estate;
        this.mLanguageMode = languageMode;
        this.mIsOwnerSide = isOwnerSide;
    }

    /**
     * Swaps the locale and clears every BuildingDataManager cache, because data already cached was
     * requested under the previous language.
     */
    public void changeLanguageMode(Locale languageMode) {
        this.mLanguageMode = languageMode;
        BuildingDataManager.destroyAllCache();
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock keeps two
     * threads that both passed the first check from each creating one.
     */
    public static LocationSelectionModule getInstance() {
        if (sLocationSelectionModule == null) {
            synchronized (LocationSelectionModule.class) {
                if (sLocationSelectionModule == null) {
                    sLocationSelectionModule = new LocationSelectionModule();
                }
            }
        }
        return sLocationSelectionModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
