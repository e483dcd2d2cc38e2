/*
 * Holds the universal announce module's settings in one lazily created shared instance. The
 * application calls init once with its context, server option, estate, locale and configurator.
 * Pages then read these through the getters, and changeLanguageMode replaces only the locale
 * afterwards. Until init runs, every getter except getAnnounceConfig returns null;
 * getAnnounceConfig falls back to a default-built configurator.
 */
package com.welbelia.fun.universalAnnounce;

import android.content.Context;

import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Settings of the universal announce module; init must be called (from the application) before
 * any page of the module is used.
 */
public class UniversalAnnounceModule {

    private static UniversalAnnounceModule sInstance;
    private Context mContext;
    private ServerOption mServerOption;
    private AnnounceEstateInterface mEstate;
    private Locale mLanguageMode;
    private AnnounceConfigurator mAnnounceConfig;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static UniversalAnnounceModule getInstance() {
        if (sInstance == null) {
            synchronized (UniversalAnnounceModule.class) {
                if (sInstance == null) {
                    sInstance = new UniversalAnnounceModule();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, ServerOption serverOption, AnnounceEstateInterface estate,
                     Locale languageMode, AnnounceConfigurator announceConfig) {
        mContext = context;
        mServerOption = serverOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mAnnounceConfig = announceConfig;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public AnnounceEstateInterface getEstate() {
        return mEstate;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    /**
     * A module never given a configurator uses the default one.
     */
    public AnnounceConfigurator getAnnounceConfig() {
        // The default has a vertical item list with dates and tags, every PDF option on, and
        // twoStageOrThree false, so the class list is kept. It is cached, so later calls return
        // the same object.
        if (mAnnounceConfig == null) {
            mAnnounceConfig = new AnnounceConfigurator.Builder().create();
        }
        return mAnnounceConfig;
    }
}
