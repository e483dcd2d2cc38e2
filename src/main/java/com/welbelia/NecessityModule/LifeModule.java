/*
 * Sets up and shows the necessity screens. A Builder gathers the host activity, estate, UI factory
 * and optional settings, fills in defaults, initialises the shared ServerRequest client if it is
 * not yet initialised, and constructs the module. The module's constructor pushes every setting
 * into the process-wide NecessityConfiguration singleton. Display methods rewrite the container id
 * and listener in that singleton before showing a list or detail fragment, or open
 * NecessityActivity instead. Back and language events go to the fragment on top of the back stack
 * when it implements OnLifeModuleShellListener.
 */
package com.welbelia.NecessityModule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.fragment.NecessityClassListFragment;
import com.welbelia.NecessityModule.fragment.NecessityDetailFragment;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class LifeModule implements BaseModule
{
	private FragmentActivity mContextActivity;
	/**
	 * Static and weak, so it is shared by every module instance and does not keep the analytics
	 * view alive; it stays null until setGoogleAnalyticsView is called.
	 */
	private static WeakReference<GoogleAnalyticsView> mGoogleAnalyticsView;

	/**
	 * Collects settings through chained setters and only applies them in create(), so the setters
	 * can be called in any order before it.
	 */
	public static class Builder {
		ServerOption mServerOption;
		private FragmentActivity mContextActivity;
		NecessityUiFactory mNecessityUiFactory;
		private DisplayImageOptions mDisplayImageOptions;
		/**
		 * Stays false unless setDebugMode is called; create() uses it to choose the default server
		 * option when none was set.
		 */
		private boolean mIfDebug = false;
		private Estate mEstate;
		private Locale mCurrentLanguageMode;

		private OnModuleFragmentListener mOnModuleFragmentListener;

		public Builder(FragmentActivity activity, Estate estate, NecessityUiFactory uiFactory) {
			mContextActivity = activity;
			mEstate = estate;
			mNecessityUiFactory = uiFactory;
		}

		public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
			mDisplayImageOptions = displayImageOptions;
			return this;
		}

		public Builder setDebugMode() {
			mIfDebug = true;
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

		/**
		 * Fills defaults only for values left unset: the locale becomes traditional Chinese, and
		 * the server option comes from the constants class.
		 */
		public LifeModule create() {
			if (mCurrentLanguageMode == null)
				mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;

			if (mServerOption == null) {
				// The flag is inverted, so a debug builder passes false and a normal builder
				// passes true.
				mServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(!mIfDebug);
			}

			ServerRequest request = ServerRequest.getInstance();
			// ServerRequest is a single shared instance, so only the first module created
			// configures it; a later builder's server option still reaches NecessityConfiguration
			// but not the request client.
			if (!request.ifHasInited()) {
				ServerRequestConfiguration serverRequestConfiguration = new ServerRequestConfiguration(true, mServerOption);
				request.init(serverRequestConfiguration);
			}
			return new LifeModule(mContextActivity, mEstate, mServerOption,
					mNecessityUiFactory, mDisplayImageOptions, mCurrentLanguageMode, mIfDebug, mOnModuleFragmentListener);
		}

		public void displayAsActivity() {
			create().displayAsActivity();
		}

		public void displayInFragment(final int containerResID) {
			// Passing null clears any listener stored earlier, because setConfig overwrites the
			// stored listener unconditionally.
			displayInFragment(containerResID, null);
		}

		public void displayInFragment(final int containerResID, final OnModuleFragmentListener listener) {
			create().displayInFragment(containerResID, listener);
		}
	}

	public LifeModule(FragmentActivity contextActivity, Estate estate, ServerOption serverOption,
			NecessityUiFactory uiFactory, DisplayImageOptions defaultDisplayImageOptions, Locale currentLockage, boolean ifDebug,
			OnModuleFragmentListener onModuleFragmentListener) {
		mContextActivity = contextActivity;

		// Default container for the activity display path; displayInFragment and
		// displayNeceDetailInFragment replace it through setConfig.
		int containerResID = R.id.contentlayout_necessity;

		NecessityConfiguration.getInstance().init(uiFactory, serverOption, ifDebug, estate, defaultDisplayImageOptions,
				containerResID, currentLockage, onModuleFragmentListener);
	}

	@Override
	public void destroy() {
		NecessityConfiguration.getInstance().destroyInstance();
	}

	@Override
	public void displayAsActivity() {
		NecessityActivity.display(mContextActivity);
	}

	@Override
	public void displayInFragment(int containerResID) {
		displayInFragment(containerResID, null);
	}

	public void displayNeceDetailInActivity(long necessityId, OnModuleFragmentListener listener) {
		NecessityActivity.display(mContextActivity);
	}

	/**
	 * setConfig must run before the fragment builder, because the builder reads the container id
	 * from NecessityConfiguration when it places the fragment.
	 */
	public void displayNeceDetailInFragment(int containerResID, long necessityId, OnModuleFragmentListener listener) {
		setConfig(containerResID, listener);
		new NecessityDetailFragment.Builder(mContextActivity, necessityId).display();
	}

	@Override
	public void displayInFragment(final int containerResID, final OnModuleFragmentListener listener) {
		setConfig(containerResID, listener);
		new NecessityClassListFragment.Builder(mContextActivity).display();
	}

	/**
	 * Overwrites both values in the shared configuration, so they affect every later fragment
	 * shown by this module.
	 */
	private void setConfig(int containerResID, OnModuleFragmentListener listener) {
		NecessityConfiguration configuration = NecessityConfiguration.getInstance();
		configuration.setContainerResID(containerResID).setOnModuleFragmentListener(listener);
	}

	@Override
	public void changeLanguageMode(Locale locale) {
		// The locale is stored before reAttach so that the top fragment reads the new value when
		// it rebuilds.
		NecessityConfiguration.getInstance().setCurrentLanguageMode(locale);
		reAttach();
	}

	@Override
	public void popBack() {
		// The fragment is looked up by the back stack entry's name used as a tag. With three
		// entries, backCount is 3 and index 2 is the most recent. If the stack is empty, or no
		// fragment has that tag, or it lacks the listener interface, nothing happens.
		FragmentManager fragmentManager = mContextActivity.getSupportFragmentManager();
		int backCount = fragmentManager.getBackStackEntryCount();
		if (backCount == 0) {
			return;
		}
		String tag = fragmentManager.getBackStackEntryAt(backCount - 1).getName();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment instanceof OnLifeModuleShellListener) {
			((OnLifeModuleShellListener) fragment).popBack();
		}
	}

	@Override
	public void reAttach() {
		// Uses the same top-of-stack lookup as popBack, but asks the fragment to reattach instead
		// of going back.
		FragmentManager fragmentManager = mContextActivity.getSupportFragmentManager();
		int backCount = fragmentManager.getBackStackEntryCount();
		if (backCount == 0) {
			return;
		}
		String tag = fragmentManager.getBackStackEntryAt(backCount - 1).getName();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment instanceof OnLifeModuleShellListener) {
			((OnLifeModuleShellListener) fragment).reAttach();
		}
	}

	public static GoogleAnalyticsView getGoogleAnalyticsView() {
		// Returns null both when no view was ever set and when the referenced view has been
		// garbage collected.
		return mGoogleAnalyticsView == null ? null : mGoogleAnalyticsView.get();
	}

	/**
	 * @param googleAnalyticsView
	 *            if this is null, it means the usage of google analytic is not
	 *            existed.
	 */
	public static void setGoogleAnalyticsView(GoogleAnalyticsView googleAnalyticsView) {
		// A null argument is still wrapped, so getGoogleAnalyticsView then returns null through
		// get().
		mGoogleAnalyticsView = new WeakReference<GoogleAnalyticsView>(googleAnalyticsView);
	}

}
