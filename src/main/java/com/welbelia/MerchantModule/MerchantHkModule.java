package com.welbelia.MerchantModule;

import android.support.v4.app.FragmentActivity;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.MerchantClassListFragment;
import com.welbelia.MerchantModule.fragment.MerchantDetailFragment;
import com.welbelia.MerchantModule.fragment.MerchantItemListFragment;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Entry point of the old (Hong Kong) merchant module: shows the estate's merchant classes, a
 * class's shops or one shop inside a container of the host activity. A module instance owns no
 * settings itself; everything goes into the shared MerchantConfiguration.
 */
public class MerchantHkModule {

    /**
     * Only the activity is kept. All other settings live in the shared MerchantConfiguration.
     */
    private final FragmentActivity mContextActivity;

    public static class Builder {
        private final FragmentActivity mContextActivity;
        private final Estate mEstate;
        private final UserInfo mUser;
        private final MerchantUiFactory mUiFactory;
        private final int mAppType;
        private final String mRegistrationId;
        private boolean mIfLog = false;
        /**
         * Stays 0 unless setTextSize is called.
         */
        private float mTextSize;
        private Locale mCurrentLanguageMode;
        private ServerOption mServerOption;
        private DisplayImageOptions mDisplayImageOptions;

        /**
         * @param appType        the kind of app hosting the module, kept in the configuration
         * @param registrationId the push registration id of the device
         */
        public Builder(FragmentActivity activity, Estate estate, UserInfo user, MerchantUiFactory uiFactory,
                       int appType, String registrationId) {
            mContextActivity = activity;
            mEstate = estate;
            mUser = user;
            mUiFactory = uiFactory;
            mAppType = appType;
            mRegistrationId = registrationId;
        }

        /**
         * Requests and results are written to the log.
         */
        public Builder enableLog() {
            mIfLog = true;
            return this;
        }

        public Builder setTextSize(float textSize) {
            mTextSize = textSize;
            return this;
        }

        public Builder setCurrentLanguageMode(Locale locale) {
            mCurrentLanguageMode = locale;
            return this;
        }

        public Builder setServerOption(ServerOption serverOption) {
            mServerOption = serverOption;
            return this;
        }

        public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
            mDisplayImageOptions = displayImageOptions;
            return this;
        }

        /**
         * Defaults: Traditional Chinese, and the released merchant server.
         */
        public MerchantHkModule create() {
            if (mCurrentLanguageMode == null) {
                mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
            }
            if (mServerOption == null) {
                mServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(true);
            }
            // Every create refills the one shared configuration, so a later module's settings
            // replace an earlier one's for all pages.
            MerchantConfiguration.getInstance().init(mUiFactory, mServerOption, mIfLog, mEstate, mUser,
                    mDisplayImageOptions, mCurrentLanguageMode, mTextSize, mAppType, mRegistrationId);
            return new MerchantHkModule(mContextActivity);
        }
    }

    private MerchantHkModule(FragmentActivity contextActivity) {
        mContextActivity = contextActivity;
    }

    /**
     * @param showIndex index of the estate's merchant class whose shops displayInFragment opens;
     *                  one outside the classes opens the class list
     */
    public MerchantHkModule setShowIndex(int showIndex) {
        // Stored in the shared configuration, so it applies to whichever module displays next.
        MerchantConfiguration.getInstance().setShowIndex(showIndex);
        return this;
    }

    /**
     * Shows the shops of the class picked by setShowIndex, or the class list, in containerResID;
     * the pages' titles go to listener.
     */
    public void displayInFragment(int containerResID, OnModuleFragmentListener listener) {
        // Must run before a page is displayed, so that the page goes into containerResID and
        // reports to this listener.
        setConfig(containerResID, listener);
        ArrayList<MerchantClass> merchantClasses = MerchantClassListFragment.getEstateMerchantClasses();
        int showIndex = MerchantConfiguration.getInstance().getShowIndex();
        // Example: with 3 classes, an index from 0 to 2 opens that class's shops, while -1 or 3
        // opens the class list.
        if (showIndex >= 0 && showIndex < merchantClasses.size()) {
            new MerchantItemListFragment.Builder(mContextActivity, merchantClasses.get(showIndex)).display();
        } else {
            new MerchantClassListFragment.Builder(mContextActivity).display();
        }
    }

    /**
     * Shows one shop (the item's shop id is what counts) in containerResID.
     */
    public void displayMerchantDetailInFragment(int containerResID, MerchantClass merchantClass,
                                                MerchantItem merchantItem, OnModuleFragmentListener listener) {
        // Must run before the detail page is displayed, so that the page uses this container and
        // listener.
        setConfig(containerResID, listener);
        new MerchantDetailFragment.Builder(mContextActivity, merchantClass, merchantItem, "Merchantlist").display();
    }

    private void setConfig(int containerResID, OnModuleFragmentListener listener) {
        MerchantConfiguration.getInstance().setContainerResID(containerResID).setOnModuleFragmentListener(listener);
    }

    /**
     * Drops the module's shared configuration.
     */
    public void destroy() {
        // The configuration is shared, so this affects every module instance, not just this one.
        MerchantConfiguration.destroyInstance();
    }
}
