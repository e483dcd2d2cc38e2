/*
 * Sets up the inbox feature and shows it either as its own activity or inside a container of the
 * host activity. The constructor pushes every setting into the shared InboxConfiguration
 * singleton, which later display code reads, and destroy() drops that singleton, so a module must
 * be built before it is displayed. popBack and reAttach both find the fragment at the top of the
 * support back stack and forward the call only when that fragment implements
 * OnLifeModuleShellListener. The nested Builder fills in a default locale and server option, then
 * constructs the module.
 */
package com.welbelia.InboxModule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.InboxModule.fragment.InboxClassListFragment;
import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.welbelia.InboxModule.gui.InboxUiFactory;
import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * 收件箱
 */

public class InboxModule implements BaseModule {
    private FragmentActivity mContextActivity;

    /**
     * R.id.contentlayout_necessity is stored as the initial container id; displayInFragment(int)
     * later replaces it with the caller's container.
     */
    public InboxModule(FragmentActivity context, Estate estate,
                        ServerOption serverOption,
                        InboxUiFactory inboxUiFactory, DisplayImageOptions displayImageOptions, Locale locale, boolean isDebug) {
        this.mContextActivity = context;
        InboxConfiguration.getInstance().init(inboxUiFactory, serverOption,
                isDebug, estate, displayImageOptions, R.id.contentlayout_necessity,locale);
    }

    @Override
    public void destroy() {
        InboxConfiguration.getInstance().destroyInstance();
    }

    @Override
    public void displayAsActivity() {
        InboxActivity.display(mContextActivity);
    }

    @Override
    public void displayInFragment(int containerId) {
        // The id has to be stored before the fragment builder runs, because builders such as
        // NecessityFragmentBuilder read their target container back from InboxConfiguration.
        InboxConfiguration.getInstance().setContainerResID(containerId);
        new InboxClassListFragment.Builder(mContextActivity).display();
    }

    @Override
    public void displayInFragment(int containerViewId, OnModuleFragmentListener listener) {

    }

    @Override
    public void changeLanguageMode(Locale locale) {
        InboxConfiguration.getInstance().setCurrentLanguageMode(locale);
        // The locale is stored first so that the fragment re-attached on top of the back stack
        // picks up the new language.
        reAttach();//重新执行Fragment的切换
    }

    @Override
    public void popBack() {
        FragmentManager fm = mContextActivity.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // An empty back stack has no top entry, and getBackStackEntryAt(count - 1) would be asked
        // for index -1.
        if (count == 0) {
            return;
        }
        FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(count - 1);
        // The back-stack entry's name is looked up as a fragment tag. This only matches when the
        // fragment was added with the same string as both tag and back-stack name; otherwise f is
        // null and the instanceof check skips the call.
        String tag = entry.getName();
        Fragment f = fm.findFragmentByTag(tag);
        if (f instanceof OnLifeModuleShellListener) {//只返回上一页（点击对应的事件 ） 不清除backStack
            ((OnLifeModuleShellListener) f).popBack();
        }
    }

    @Override
    public void reAttach() {
        FragmentManager fm = mContextActivity.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count == 0) {
            return;
        }
        // This is the same top-of-stack lookup as popBack, so only the topmost fragment is
        // re-attached.
        FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(count - 1);
        String tag = entry.getName();
        Fragment f = fm.findFragmentByTag(tag);
        //自动重新执行Fragment的切换
        if (f instanceof OnLifeModuleShellListener) {
            ((OnLifeModuleShellListener) f).reAttach();
        }
    }

    /**
     * The activity, estate and UI factory are required in the constructor; locale, debug mode and
     * image options are optional setters.
     */
    public static class Builder {
        private FragmentActivity mContextActivity;

        private Estate mEstate;
        private Locale mCurrentLanguageMode;
        private boolean mIfDebug = false;
        InboxUiFactory mInboxUiFactory;
        ServerOption mServerOption;
        private DisplayImageOptions mDisplayImageOptions;


        public Builder(FragmentActivity contextActivity, Estate estate, InboxUiFactory inboxUiFactory) {
            mContextActivity = contextActivity;
            mEstate = estate;
            mInboxUiFactory = inboxUiFactory;
        }


        public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
            this.mDisplayImageOptions = displayImageOptions;
            return this;
        }


        public Builder setDebugMode() {
            mIfDebug = true;
            return this;
        }

        public Builder setCurrentLanguageMode(Locale currentLanguageMode) {
            this.mCurrentLanguageMode = currentLanguageMode;
            return this;
        }

        public InboxModule create() {
            // For example, when setCurrentLanguageMode was never called, the module starts with
            // Locale.TRADITIONAL_CHINESE.
            if (mCurrentLanguageMode == null) {
                mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
            }
            //这个路径用来访问后台
            if (mServerOption == null) {
                // The debug flag picks the test or the production service address; the second
                // ServerOption argument names the remote interface.
                String estateServerUrl = mIfDebug ? "http://service-test.example/ShopOrderSystemService" : "http://service.example/ShopOrderSystemService";
                mServerOption = new ServerOption(estateServerUrl, "IShopOrderSystem_RemoteInterface");
            }
            return new InboxModule(mContextActivity, mEstate,
                    mServerOption,
                    mInboxUiFactory, mDisplayImageOptions, mCurrentLanguageMode, mIfDebug);
        }

        /**
         * Each of these calls builds a fresh InboxModule, which re-initialises the shared
         * InboxConfiguration before displaying.
         */
        public void displayAsActivity() {
            create().displayAsActivity();
        }

        public void displayInFragment(int containerViewId) {
            create().displayInFragment(containerViewId);
        }
    }
}
