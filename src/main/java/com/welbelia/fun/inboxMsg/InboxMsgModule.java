/*
 * Holds the inbox message settings as one lazily made instance: the context and server option the
 * requests use, the language, the estate and the owner-side flag. Only the language can change
 * after init, through changeLanguageMode. getLanguageType turns the language into the number the
 * server expects.
 */
package com.welbelia.fun.inboxMsg;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Settings of the inbox message module; init must be called (from the application) before any
 * page of the module is used.
 */
public class InboxMsgModule {
    /**
     * 语言，1 代表英文，2 代表繁体中文，3 代表简体中文
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;

    /**
     * Stays null until the first getInstance call; once the instance exists, the outer null check
     * skips the lock.
     */
    private static InboxMsgModule sInboxMsgModule;
    private Context mContext;
    private ServerOption mServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static InboxMsgModule getInstance() {
        if (sInboxMsgModule == null) {
            synchronized (InboxMsgModule.class) {
                if (sInboxMsgModule == null) {
                    sInboxMsgModule = new InboxMsgModule();
                }
            }
        }
        return sInboxMsgModule;
    }

    public void init(Context context, ServerOption serverOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        // Stored as given. InboxMsgDataManager returns empty observables while this is null, which
        // is the case before init.
        this.mContext = context;
        this.mServerOption = serverOption;
        this.mLanguageMode = languageMode;
        this.mEstate = estate;
        this.mIsOwnerSide = isOwnerSide;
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

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    /**
     * @return one of the LANGUAGE_ID constants, chosen by the current language mode
     */
    public int getLanguageType() {
        // The three arguments map the language mode to 3, 2 or 1. A Locale set through
        // changeLanguageMode shows up in the next call.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode,
                LANGUAGE_ID_SIMPLE_CHI, LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH);
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
