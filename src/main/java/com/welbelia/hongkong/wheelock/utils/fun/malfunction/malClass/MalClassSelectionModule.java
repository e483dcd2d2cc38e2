/*
 * Process-wide holder for a context, a background server option and a language locale, reached
 * through getInstance. Callers must call init before the getters, or they get null.
 * changeLanguageMode replaces only the locale and leaves the context and server option as set by
 * init.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass;

import android.content.Context;

import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class MalClassSelectionModule {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static MalClassSelectionModule sMalClassSelectionModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;


    /**
     * Later calls overwrite all three values.
     */
    public void init(Context context, ServerOption serverOption, Locale languageMode){
        mContext = context;
        mBgServerOption = serverOption;
        mLanguageMode = languageMode;
    }

    public void changeLanguageMode(Locale languageMode){
        mLanguageMode = languageMode;
    }

    /**
     * The null check is repeated inside the lock, so two threads racing past the first check do
     * not each create an instance.
     */
    public static MalClassSelectionModule getInstance(){
        if (sMalClassSelectionModule == null){
            synchronized (MalClassSelectionModule.class){
               if (sMalClassSelectionModule == null){
                   sMalClassSelectionModule = new MalClassSelectionModule();
               }
            }
        }

        return sMalClassSelectionModule;
    }

    public Context getContext(){
        return mContext;
    }

    public ServerOption getBgServerOption(){
        return mBgServerOption;
    }

    public Locale getLanguageMode(){
        return mLanguageMode;
    }

}
