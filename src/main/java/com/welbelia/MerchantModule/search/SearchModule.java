/*
 * Keeps one lazily created holder for the search feature's context, server option, estate and
 * owner-side flag. init replaces all four at once, and the getters return them as stored: null or
 * false until init has run.
 */
package com.welbelia.MerchantModule.search;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * Settings of the shop search; MerchantMvpModule#init fills them.
 */
public class SearchModule {
    private static SearchModule sInstance;
    private Context mContext;
    private ServerOption mServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static SearchModule getInstance() {
        // Double-checked creation: the lock is taken only while the instance does not exist yet.
        if (sInstance == null) {
            synchronized (SearchModule.class) {
                if (sInstance == null) {
                    sInstance = new SearchModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call overwrites the previous values, nulls included; nothing is checked.
     */
    public void init(Context context, ServerOption serverOption, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mServerOption = serverOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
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

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
