/*
 * Holds the settings shared by the work tray and issue feature: context, background server option,
 * estate, locale and an owner-side flag. Callers reach it through a lazily created singleton. init
 * must run first, because until then every getter returns null or false. The data models read
 * their context, server option and locale from here on each request, and changing the language
 * also clears the work-tray data caches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class WorkTrayIssueModule {

    private static WorkTrayIssueModule sWorkTrayIssueModule;
    private Locale mLanguageMode;
    private ServerOption mBgServerOption;
    private Context mContext;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Each call overwrites all five fields, with no null checks.
     */
    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, Locale languageMode, boolean isOwnerSide) {
        this.mContext = context;
        this.mBgServerOption = bgServerOption;
        this.mEstate = estate;
        this.mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        // Cached data was fetched in the old locale, so clearing it makes later requests use the
        // new one.
        WorkTrayDataManager.destroyAllCache();
    }

    public static WorkTrayIssueModule getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (sWorkTrayIssueModule == null) {
            synchronized (WorkTrayIssueModule.class) {
                if (sWorkTrayIssueModule == null) {
                    sWorkTrayIssueModule = new WorkTrayIssueModule();
                }
            }
        }
        return sWorkTrayIssueModule;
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
