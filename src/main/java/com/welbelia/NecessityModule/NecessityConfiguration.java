/*
 * Holds the necessity module's settings in one lazily created, process-wide instance. init fills
 * it from the module constructor, and fragments and builders read it through the getters.
 * Package-private setters let the module change the container, listener and locale after init.
 * destroyInstance drops the instance, so the next getInstance returns a new one whose fields are
 * null, false or 0 until init runs again.
 */
package com.welbelia.NecessityModule;

import android.content.Context;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

public class NecessityConfiguration {

	private static NecessityConfiguration sInstance;
	private static Context mContext;

	private DisplayImageOptions mDefaultDisplayImageOptions;

	private NecessityUiFactory mNecessityUiFactory;

	private ServerOption mServerOption;
	private boolean mIfDebug;
	private Estate mEstate;

	private int mContainerResID; // the UI is in mContainerResID.

	private Locale mCurrentLanguageMode;

	private OnModuleFragmentListener mOnModuleFragmentListener;

	/**
	 * Overwrites every field, including with null, so values from an earlier module do not survive
	 * a new init.
	 */
	void init(NecessityUiFactory uiFactory, ServerOption serverOption, boolean ifDebug, Estate estate,
			DisplayImageOptions defaultDisplayImageOptions, int containerResID, Locale currentLockageMode,
			OnModuleFragmentListener onModuleFragmentListener) {
		mNecessityUiFactory = uiFactory;
		mServerOption = serverOption;
		mIfDebug = ifDebug;
		mEstate = estate;
		mDefaultDisplayImageOptions = defaultDisplayImageOptions;
		mContainerResID = containerResID;
		mCurrentLanguageMode = currentLockageMode;
		mOnModuleFragmentListener = onModuleFragmentListener;
	}

	/**
	 * Creates the instance on first use. The second null check inside the lock stops a thread that
	 * waited on the lock from replacing an instance another thread has just made.
	 */
	public static NecessityConfiguration getInstance() {
		if (sInstance == null) {
			synchronized (NecessityConfiguration.class) {
				if (sInstance == null) {
					sInstance = new NecessityConfiguration();
				}
			}
		}
		return sInstance;
	}

	public NecessityUiFactory getUiFactory() {
		return mNecessityUiFactory;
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
	 * Only clears the static reference; callers that kept the old instance still see its values.
	 */
	void destroyInstance(){
		sInstance=null;
	}

	public Locale getCurrentLanguageMode() {
		return mCurrentLanguageMode;
	}

	NecessityConfiguration setCurrentLanguageMode(Locale currentLanguageMode) {
		mCurrentLanguageMode = currentLanguageMode;
		return this;
	}

	/**
	 * Returns this, so LifeModule.setConfig can chain the container and listener updates in a
	 * single statement.
	 */
	NecessityConfiguration setContainerResID(int containerResID) {
		mContainerResID = containerResID;
		return this;
	}

	NecessityConfiguration setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
		mOnModuleFragmentListener = onModuleFragmentListener;
		return this;
	}

	public OnModuleFragmentListener getOnModuleFragmentListener() {
		return mOnModuleFragmentListener;
	}
}
