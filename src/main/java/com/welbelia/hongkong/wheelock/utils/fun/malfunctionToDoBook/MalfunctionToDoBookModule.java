package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Process-wide holder of the settings the to-do book server interface reads on every request;
 * init must run before those requests are made, or the getters return null.
 */
public class MalfunctionToDoBookModule {
    /**
     * Created by getInstance on first use.
     */
    private static MalfunctionToDoBookModule sMalfunctionToDoBookModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Each call replaces all five settings; they are null or false until then.
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        this.mContext = context;
        this.mBgServerOption = bgServerOption;
        this.mLanguageMode = languageMode;
        this.mEstate = estate;
        this.mIsOwnerSide = isOwnerSide;
    }

    /**
     * Cached to-do books were fetched in the old language, so they are dropped to force a refetch.
     */
    public void changeLanguageMode(Locale languageMode) {
        // The new language is set before the caches are dropped, so refetches use it.
        mLanguageMode = languageMode;
        MalfunctionToDoBookDataManager.destroyAllCache();
    }

    public static MalfunctionToDoBookModule getInstance() {
        // The lock keeps two threads from each making an instance on first use.
        if (sMalfunctionToDoBookModule == null) {
            synchronized (MalfunctionToDoBookModule.class) {
                if (sMalfunctionToDoBookModule == null) {
                    sMalfunctionToDoBookModule = new MalfunctionToDoBookModule();
                }
            }
        }
        return sMalfunctionToDoBookModule;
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
