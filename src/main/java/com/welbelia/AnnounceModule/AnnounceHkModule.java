/*
 * Entry point that sets up the announcement module and shows it either as its own activity or as
 * fragments inside a host container. The constructor pushes every setting into the
 * AnnounceConfiguration singleton, which the display methods, popBack, reAttach and destroy then
 * share; destroy tears that instance down. displayInFragment and displayPdf first store the
 * container ID and listener in the configuration, then start the class list fragment or a
 * displayer that requests a notice and shows it as a PDF. popBack and reAttach forward to the top
 * back stack fragment when it implements the shell listener. The nested Builder gathers the
 * required objects and optional flags and fills defaults before constructing.
 */
package com.welbelia.AnnounceModule;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.AnnounceModule.fragment.AnnounceClassListFragment;
import com.welbelia.AnnounceModule.fragment.AnnounceDetailDisplayer;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.Module.BaseModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

public class AnnounceHkModule implements BaseModule {
    public static final int TIMEOUT = 5000;
    private FragmentActivity mContextActivity;

    public AnnounceHkModule(FragmentActivity activity, Estate estate, ServerOption serverOption, AnnounceUiFactory uiFactory, DisplayImageOptions displayImageOptions, Locale currentLanguageMode, boolean ifRelease, boolean ifLog, UserInterface userInfo, int showIndex) {
        this.mContextActivity = activity;
        // The content layout ID comes from this module's own resources rather than from the
        // caller.
        int contentlayout_necessity = R.id.contentlayout_necessity;
        AnnounceConfiguration.getInstance().init(uiFactory, serverOption, ifRelease, estate, displayImageOptions, contentlayout_necessity, currentLanguageMode, ifLog, userInfo, showIndex);
    }

    @Override
    public void destroy() {
        AnnounceConfiguration.getInstance().destroyInstance();
    }

    @Override
    public void displayAsActivity() {
        AnnounceActivity.display(this.mContextActivity);
    }

    @Override
    public void displayInFragment(int containerID, OnModuleFragmentListener listener) {
        // The container and listener are stored first so they are already in the shared
        // configuration when the first fragment is started.
        setConfig(containerID, listener);
        startFirstFragment(this.mContextActivity);
    }

    private void setConfig(int containerID, OnModuleFragmentListener listener) {
        AnnounceConfiguration configuration = AnnounceConfiguration.getInstance();
        configuration.setContainerResID(containerID);
        configuration.setOnModuleFragmentListener(listener);
    }

    @Override
    public void displayInFragment(int containerID) {
        // Same as the two-argument form with a null listener.
        displayInFragment(containerID, null);
    }

    public void displayPdf(int containerID, long noticeGuid, OnModuleFragmentListener listener) {
        setConfig(containerID, listener);
        // The notice is identified by noticeGuid; the same container and listener setup as
        // displayInFragment runs first.
        new AnnounceDetailDisplayer(this.mContextActivity, noticeGuid).req2GetNoticeContentAndShowPdf();
    }

    /**
     * Static and package-private, it needs only a context and the shared configuration, not a
     * module instance.
     */
    static void startFirstFragment(Context mContext) {
        AnnounceConfiguration configuration = AnnounceConfiguration.getInstance();
        AnnounceClassListFragment.Builder builder = new AnnounceClassListFragment.Builder(mContext);
        builder.display();
    }

    @Override
    public void changeLanguageMode(Locale currentLanguageMode) {
        AnnounceConfiguration.getInstance().setCurrentLanguageMode(currentLanguageMode);
        // The new locale is stored before reAttach, so the top fragment sees it; with an empty
        // back stack only the stored locale changes.
        reAttach();
    }

    @Override
    public void popBack() {
        FragmentManager manager = mContextActivity.getSupportFragmentManager();
        int backStackEntryCount = manager.getBackStackEntryCount();
        // An empty back stack has no fragment to notify, and returning here also avoids
        // getBackStackEntryAt(-1).
        if (backStackEntryCount == 0) return;

        // The top entry's name is used as a fragment tag, so this reaches only fragments added
        // with a tag equal to their back stack name; a null lookup fails instanceof and is
        // skipped.
        Fragment fragment = manager.findFragmentByTag(manager.getBackStackEntryAt(backStackEntryCount - 1).getName());
        if (fragment instanceof OnAnnounceModuleShellListener) {
            ((OnAnnounceModuleShellListener) fragment).popBack();
        }
    }

    @Override
    public void reAttach() {
        FragmentManager manager = mContextActivity.getSupportFragmentManager();
        int backStackEntryCount = manager.getBackStackEntryCount();
        if (backStackEntryCount == 0) return;

        // Same top-of-stack lookup as popBack, forwarding reAttach instead.
        Fragment fragment = manager.findFragmentByTag(manager.getBackStackEntryAt(backStackEntryCount - 1).getName());
        if (fragment instanceof OnAnnounceModuleShellListener) {
            ((OnAnnounceModuleShellListener) fragment).reAttach();
        }
    }

    public void setShowIndex(int showIndex){
        // Only the shared configuration changes; no fragment is notified.
        AnnounceConfiguration.getInstance().setShowIndex(showIndex);
    }

    public static class Builder {

        AnnounceUiFactory mAnnounceUiFactory;
        ServerOption mServerOption;
        private UserInterface mUserInfo;
        private Estate mEstate;
        private FragmentActivity mContextActivity;
        private DisplayImageOptions mDisplayImageOptions;
        /**
         * Defaults are release mode on and logging off; setDebugMode and enableLog flip them.
         */
        private boolean mIfRelease = true;
        private boolean mIfLog = false;
        private Locale mCurrentLanguageMode;
        private int mShowIndex;

        public Builder(FragmentActivity activity, Estate estate, UserInterface userInfo, AnnounceUiFactory factory, ServerOption serverOption) {
            this.mContextActivity = activity;
            this.mUserInfo = userInfo;
            this.mEstate = estate;
            mAnnounceUiFactory = factory;
            mServerOption = serverOption;
        }

        public Builder setDisplayImageOptions(DisplayImageOptions val) {
            mDisplayImageOptions = val;
            return this;
        }

        /**
         * Besides the configuration flag, this changes the default server option chosen in create,
         * because mIfRelease is passed to newServerOptionInstance.
         */
        public Builder setDebugMode() {
            this.mIfRelease = false;
            return this;
        }

        public Builder enableLog() {
            this.mIfLog = true;
            return this;
        }

        public Builder setCurrentLanguageMode(Locale val) {
            this.mCurrentLanguageMode = val;
            return this;
        }

        public Builder setServerOption(ServerOption option) {
            this.mServerOption = option;
            return this;
        }

        public AnnounceHkModule create() {
            // The locale falls back to traditional Chinese. Example: a Builder given a null server
            // option and then setDebugMode() gets newServerOptionInstance(false) here.
            if (mCurrentLanguageMode == null) mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
            if (mServerOption == null) {
                mServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(mIfRelease);
            }
            return new AnnounceHkModule(mContextActivity, mEstate, mServerOption, mAnnounceUiFactory, mDisplayImageOptions, mCurrentLanguageMode, mIfRelease, mIfLog, mUserInfo, mShowIndex);
        }

        /**
         * Each call builds a new module, which re-initializes the shared configuration.
         */
        public void displayAsActivity() {
            create().displayAsActivity();
        }

        public void displayInFragment(int containerID) {
            create().displayInFragment(containerID);
        }


    }
}
