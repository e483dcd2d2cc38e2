/*
 * Keeps one shared, lazily created set of merchant-module settings that the module's pages read
 * through getInstance. init stores the host's factory, server option, log flag, estate, user,
 * image options, language, text size, app type and registration id in one call. Container id,
 * language, show index and fragment listener have chaining setters that return the same instance.
 * destroyInstance only drops the reference, so the next getInstance builds a fresh object with the
 * defaults: Traditional Chinese, show index -1, and zero, false or null elsewhere.
 */
package com.welbelia.MerchantModule.gui;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * Process-wide settings of the merchant module, filled by MerchantHkModule and read by its pages.
 * A newer module instance overwrites the settings of an older one.
 */
public class MerchantConfiguration {

    /**
     * Null until the first getInstance and again after destroyInstance.
     */
    private static MerchantConfiguration sInstance;

    private MerchantUiFactory mUiFactory;
    private ServerOption mServerOption;
    private boolean mIfLog;
    private Estate mEstate;
    private UserInfo mUser;
    private DisplayImageOptions mDisplayImageOptions;
    private int mContainerResID;
    /**
     * Default language, kept when init is given a null locale.
     */
    private Locale mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
    private float mTextSize;
    private int mAppType;
    private String mRegistrationId;
    /**
     * Index, in the estate's merchant classes, of the class whose shops open first; -1 opens the
     * class list.
     */
    private int mShowIndex = -1;
    private OnModuleFragmentListener mOnModuleFragmentListener;

    public static MerchantConfiguration getInstance() {
        // The outer check skips the lock once the object exists. The inner check runs under the
        // lock, so two threads that both passed the outer check still create just one object.
        if (sInstance == null) {
            synchronized (MerchantConfiguration.class) {
                if (sInstance == null) {
                    sInstance = new MerchantConfiguration();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the shared settings; the next getInstance starts from the defaults.
     */
    public static void destroyInstance() {
        // Code that still holds the old instance keeps seeing its values; only later getInstance
        // calls get the new, default one.
        sInstance = null;
    }

    /**
     * Replaces each field it takes, nulls included, except the language, which changes only when
     * non-null. It leaves container id, show index and listener as they were. For example,
     * init(..., null, 14f, ...) keeps the current locale and sets the text size to 14.
     */
    public void init(MerchantUiFactory uiFactory, ServerOption serverOption, boolean ifLog, Estate estate,
                     UserInfo user, DisplayImageOptions displayImageOptions, Locale currentLanguageMode,
                     float textSize, int appType, String registrationId) {
        mUiFactory = uiFactory;
        mServerOption = serverOption;
        mIfLog = ifLog;
        mEstate = estate;
        mUser = user;
        mDisplayImageOptions = displayImageOptions;
        if (currentLanguageMode != null) {
            mCurrentLanguageMode = currentLanguageMode;
        }
        mTextSize = textSize;
        mAppType = appType;
        mRegistrationId = registrationId;
    }

    public MerchantUiFactory getUiFactory() {
        return mUiFactory;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public boolean isIfLog() {
        return mIfLog;
    }

    public Estate getEstate() {
        return mEstate;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return mDisplayImageOptions;
    }

    public int getContainerResID() {
        return mContainerResID;
    }

    /**
     * Returns this so calls chain, e.g. getInstance().setContainerResID(id).setShowIndex(2).
     */
    public MerchantConfiguration setContainerResID(int containerResID) {
        mContainerResID = containerResID;
        return this;
    }

    public Locale getCurrentLanguageMode() {
        return mCurrentLanguageMode;
    }

    /**
     * Unlike init, this setter stores null as given.
     */
    public MerchantConfiguration setCurrentLanguageMode(Locale currentLanguageMode) {
        mCurrentLanguageMode = currentLanguageMode;
        return this;
    }

    /**
     * @return the text size the host uses for its text, 0 when none was given
     */
    public float getTextSize() {
        return mTextSize;
    }

    public int getAppType() {
        return mAppType;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }

    public int getShowIndex() {
        return mShowIndex;
    }

    /**
     * Any int is stored; nothing here checks it against the number of classes.
     */
    public MerchantConfiguration setShowIndex(int showIndex) {
        mShowIndex = showIndex;
        return this;
    }

    public OnModuleFragmentListener getOnModuleFragmentListener() {
        return mOnModuleFragmentListener;
    }

    public MerchantConfiguration setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
        mOnModuleFragmentListener = onModuleFragmentListener;
        return this;
    }
}
