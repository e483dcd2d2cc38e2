/*
 * Process-wide singleton that holds the inbox UI settings: the UI factory, server option, debug
 * flag, estate, default image display options, container resource id and current locale. Callers
 * fetch the instance with getInstance, fill it once through init, and read it through the getters.
 * The locale and container id can be changed later through setters that return the instance, so
 * calls can be chained.
 */
package com.welbelia.InboxModule.gui;

import android.content.Context;

import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

public class InboxConfiguration {

	private InboxUiFactory mInboxUiFactory;
	private ServerOption mServerOption;
	private boolean mIfDebug;
	private Estate mEstate;
	private DisplayImageOptions mDefaultDisplayImageOptions;
	private int mContainerResID;
	private Locale mCurrentLanguageMode;

	private static Context mContext;

	private static InboxConfiguration sInstance;

	/**
	 * Created lazily under a class-level lock, with the null check repeated inside the lock so
	 * that only the first callers ever synchronize.
	 */
	public static InboxConfiguration getInstance() {
		if (sInstance == null) {
			synchronized (InboxConfiguration.class) {
				if (sInstance == null) {
					sInstance = new InboxConfiguration();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Overwrites every setting at once, so a second call replaces all earlier values.
	 */
	public void init(InboxUiFactory inboxUiFactory, ServerOption serverOption,
			boolean ifDebug, Estate estate,
			DisplayImageOptions defaultDisplayImageOptions, int containerResID,
			Locale currentLanguageMode) {

		this.mInboxUiFactory = inboxUiFactory;
		this.mServerOption = serverOption;
		this.mIfDebug = ifDebug;
		this.mEstate = estate;
		this.mDefaultDisplayImageOptions = defaultDisplayImageOptions;
		this.mContainerResID = containerResID;
		this.mCurrentLanguageMode = currentLanguageMode;
	}

	public InboxUiFactory getUiFactory() {
		return mInboxUiFactory;
	}

	public ServerOption getServerOption() {
		return mServerOption;
	}

	public boolean isIfDebug() {
		return mIfDebug;
	}

	public Estate getEstate() {
		return mEstate;
	}

	public DisplayImageOptions getDefaultDisplayImageOptions() {
		return mDefaultDisplayImageOptions;
	}

	public int getContainerResID() {
		return mContainerResID;
	}

	/**
	 * Clears only the static reference, so the next getInstance builds a fresh instance whose
	 * fields stay at their defaults until init runs again, while callers holding the old instance
	 * keep its values.
	 */
	public void destroyInstance() {
		sInstance = null;
	}

	public Locale getCurrentLanguageMode() {
		return mCurrentLanguageMode;
	}

	public InboxConfiguration setCurrentLanguageMode(
			Locale currentLanguageMode) {
		this.mCurrentLanguageMode = currentLanguageMode;
		return this;
	}

	public InboxConfiguration setContainerResID(int containerResID) {
		this.mContainerResID = containerResID;
		return this;
	}

}
