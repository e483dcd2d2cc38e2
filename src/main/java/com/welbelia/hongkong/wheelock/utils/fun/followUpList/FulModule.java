package com.welbelia.hongkong.wheelock.utils.fun.followUpList;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Process-wide holder of the context, server option, locale, estate and side flag that the
 * follow-up list data models read on every request; init must run before any getter is used.
 */
public class FulModule {
    private static FulModule sFulModule;
    private Context mContext;
    private ServerOption mServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Calling init again replaces every value. Unlike changeLanguageMode, it leaves the cached
     * data alone.
     */
    public void init(Context context, ServerOption serverOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        this.mContext = context;
        this.mServerOption = serverOption;
        this.mLanguageMode = languageMode;
        this.mEstate = estate;
        this.mIsOwnerSide = isOwnerSide;
    }

    /**
     * Cached follow-up data is language specific, so the caches are rebuilt on a switch.
     */
    public void changeLanguageMode(Locale languageMode) {
        // The locale is set before the caches are dropped, so data loaded afterwards uses the new
        // language.
        mLanguageMode = languageMode;
        FulDataManager.destroyAllCache();
        RepairDataManager.destroyAllCache();
    }

    /**
     * The instance alone holds null fields and a false side flag until init runs.
     */
    public static FulModule getInstance() {
        if (sFulModule == null) {
            synchronized (FulModule.class) {
                if (sFulModule == null) {
                    sFulModule = new FulModule();
                }
            }
        }
        return sFulModule;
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

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
