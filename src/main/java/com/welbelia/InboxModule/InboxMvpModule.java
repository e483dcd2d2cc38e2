/*
 * Holds the inbox's process-wide session state in a lazily created singleton: context, two server
 * options, estate code, user, visitor flag and locale. Callers must run init() on the instance
 * first. Until then the two server-option getters throw IllegalStateException with NEED_INIT,
 * while the other getters return whatever is currently set, possibly null. getLanguageType turns
 * the stored locale into one of the LANGUAGE_ID constants.
 */
package com.welbelia.InboxModule;

import android.content.Context;

import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class InboxMvpModule {

    //语言类型：繁体中文
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    //语言类型：简体中文
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
    //语言类型：英语
    public static final int LANGUAGE_ID_ENGLISH = 1;
    //客户端标识：安卓
    public static final int ANDROID_CLIENT = 2;
    public static final String NEED_INIT = "需要先调用 com.welbelia.InboxModule" +
            ".InboxMvpModule#init() 方法进行初始化";
    private static InboxMvpModule sInstance;
    private Locale mLanguageMode;
    private ServerOption mBgServerOption;
    private ServerOption mMerchantServerOption;
    private WeakReference<Context> mContextWeakReference;
    private boolean mVisitor;
    private UserInterface mUserLoginBean;
    private String mEstateCode;

    public void init(Context context, ServerOption bgServerOption, ServerOption merchantServerOption
            , String estateCode, UserInterface UserBean, boolean visitorMode, Locale languageMode) {
        // The context is held weakly so this long-lived singleton does not keep an Activity alive;
        // as a result, getContext can return null once the context is collected.
        mContextWeakReference = new WeakReference<>(context);

        mBgServerOption = bgServerOption;
        mMerchantServerOption = merchantServerOption;
        mEstateCode = estateCode;
        mUserLoginBean = UserBean;
        mLanguageMode = languageMode;
        mVisitor = visitorMode;
    }

    public InboxMvpModule setEstateCode(String estateCode) {
        mEstateCode = estateCode;
        return this;
    }

    public static InboxMvpModule getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check, made
        // under the lock, stops two threads from each creating an instance.
        if (sInstance == null) {
            synchronized (InboxMvpModule.class) {
                if (sInstance == null) {
                    sInstance = new InboxMvpModule();
                }
            }
        }
        return sInstance;
    }


    public Context getContext() {
        return mContextWeakReference.get();
    }

    public int getLanguageType() {
        // The candidate ids are passed in simplified, traditional, English order, and
        // chooseContentAccordingToLanguageMode picks one of them for the locale. Reordering the
        // arguments would change which id each language gets.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode,
                Integer.valueOf(LANGUAGE_ID_SIMPLE_CHI),
                Integer.valueOf(LANGUAGE_ID_TRADITIONAL_CHI),
                Integer.valueOf(LANGUAGE_ID_ENGLISH)).intValue();
    }

    public UserInterface getUserLoginBean() {
        return mUserLoginBean;
    }

    public ServerOption getBgServerOption() {
        // A null here means init() has not supplied a background server option.
        if (mBgServerOption == null) {
            throw new IllegalStateException(NEED_INIT);
        } else {
            return mBgServerOption;
        }
    }

    public ServerOption getMerchantServerOption() {
        if (mMerchantServerOption == null) {
            throw new IllegalStateException(NEED_INIT);
        } else {
            return mMerchantServerOption;
        }
    }

    public String getEstateCode() {
        return mEstateCode;
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    public void setUser(UserInterface UserBean, boolean isVisitor) {
        mUserLoginBean = UserBean;
        mVisitor = isVisitor;
    }

    public static void updateInboxAll() {
        // Each call creates a new InboxFunction and does not depend on the singleton instance.
        new InboxFunction().updateInboxAll();
    }

    public void setLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }
}
