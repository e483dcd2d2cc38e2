package com.welbelia.hongkong.wheelock.savannah.fun.goShop.ecPersonalCenter;

import android.content.Context;

/**
 * The app's personal centre as the e-commerce module sees it.
 */
public class EcPersonalCenter {
    private static EcPersonalCenter sInstance;
    private Context mContext;
    private PcConfiguration mPcConfiguration;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized EcPersonalCenter getInstance() {
        if (sInstance == null) {
            sInstance = new EcPersonalCenter();
        }
        return sInstance;
    }

    public void init(Context context, PcConfiguration pcConfiguration) {
        // Holds the application context, so an Activity passed in is not kept alive for the
        // singleton's lifetime.
        mContext = context.getApplicationContext();
        mPcConfiguration = pcConfiguration;
    }

    public PcConfiguration getPcConfiguration() {
        return mPcConfiguration;
    }

    /**
     * Settings of the e-commerce personal centre; the app uses the defaults.
     */
    public static class PcConfiguration {
    }
}
