/*
 * Holds, as a lazily made singleton, the settings the e-card requests read. ECardDataManager takes
 * the server option and the estate from here, so init must run before any request is built.
 */
package com.welbelia.fun.ecard;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * Settings of the member e-card module: the server and the estate whose card is shown.
 */
public class ECardModule {
    private static ECardModule sInstance;

    private Context mContext;
    private ServerOption mServerOption;
    private EstateInterface mEstate;
    private boolean mIsRelease;

    public static synchronized ECardModule getInstance() {
        if (sInstance == null) {
            sInstance = new ECardModule();
        }
        return sInstance;
    }

    public void init(Context context, ServerOption serverOption, EstateInterface estate, boolean isRelease) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by the singleton.
        mContext = context.getApplicationContext();
        mServerOption = serverOption;
        mEstate = estate;
        mIsRelease = isRelease;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isRelease() {
        return mIsRelease;
    }
}
