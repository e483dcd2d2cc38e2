/*
 * Keeps one process-wide set of login-module settings, created lazily by getInstance under the
 * class lock. init fills them and must run before any getter, or the getters return null (false
 * for isRelease). The language and estate can be replaced afterwards, and request arguments read
 * them again each time they are built.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login;

import android.content.Context;

import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * Settings of the user (login and account) module: the server it talks to, the language and the
 * estate the app runs for.
 */
public class UserModule {
    private static UserModule sInstance;

    private Context mContext;
    private ServerOption mServerOption;
    private Locale mLanguageMode;
    private EstateBean mEstate;
    private boolean mIsRelease;

    public static synchronized UserModule getInstance() {
        if (sInstance == null) {
            sInstance = new UserModule();
        }
        return sInstance;
    }

    public void init(Context context, ServerOption serverOption, Locale languageMode, EstateBean estate, boolean isRelease) {
        // Stores the application context rather than the one passed, so an activity given here is
        // not held for the life of the process. A null context throws here.
        mContext = context.getApplicationContext();
        mServerOption = serverOption;
        mLanguageMode = languageMode;
        mEstate = estate;
        mIsRelease = isRelease;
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

    public void setLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }

    public EstateBean getEstate() {
        return mEstate;
    }

    public void setEstate(EstateBean estate) {
        mEstate = estate;
    }

    public boolean isRelease() {
        return mIsRelease;
    }
}
