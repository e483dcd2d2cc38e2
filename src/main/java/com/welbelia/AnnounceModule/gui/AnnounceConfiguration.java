/*
 * Holds the announce module settings in one shared instance that is created lazily. init fills
 * every field except the fragment listener, and the chained setters change the container id,
 * language, show index and listener afterwards. AnnounceActivity writes its own container id here
 * in onCreate, and AnnounceFragmentBuilder reads it when it places a fragment, so whichever wrote
 * last decides where the pages go. destroyInstance drops the instance, and the next getInstance
 * starts again from an empty one.
 */
package com.welbelia.AnnounceModule.gui;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * Process-wide holder of the announce module settings; every getter returns null or zero until
 * init has been called.
 */
public class AnnounceConfiguration {

	/**
	 * Created by the first getInstance call and cleared by destroyInstance.
	 */
	private static AnnounceConfiguration sInstance;

	private AnnounceUiFactory mAnnounceUiFactory;
	private ServerOption mServerOption;
	private boolean mIfRelease;
	private boolean mIfLog;
	private Estate mEstate;
	private UserInterface mUserInfo;
	private DisplayImageOptions mDefaultDisplayImageOptions;
	/**
	 * Resource id of the view that receives the module's fragments; AnnounceActivity overwrites it
	 * with its own layout container.
	 */
	private int mContainerResID; // the UI is in mContainerResID.
	private Locale mCurrentLanguageMode;
	private int mShowIndex;
	private OnModuleFragmentListener mOnModuleFragmentListener;

	public static AnnounceConfiguration getInstance() {
		if (sInstance == null) {
			synchronized (AnnounceConfiguration.class) {
				// The check is repeated inside the lock so that a thread which waited for the lock
				// keeps the instance another thread has just created instead of making a second
				// one.
				if (sInstance == null) {
					sInstance = new AnnounceConfiguration();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Overwrites every field at once, so a later call replaces all earlier values, including any
	 * set through the chained setters. The fragment listener is kept.
	 */
	public void init(AnnounceUiFactory uiFactory, ServerOption serverOption, boolean ifRelease, Estate estate,
			DisplayImageOptions defaultDisplayImageOptions, int containerResID, Locale currentLanguageMode,
			boolean ifLog, UserInterface userInfo, int showIndex) {
		mAnnounceUiFactory = uiFactory;
		mServerOption = serverOption;
		mIfRelease = ifRelease;
		mEstate = estate;
		mDefaultDisplayImageOptions = defaultDisplayImageOptions;
		mContainerResID = containerResID;
		mCurrentLanguageMode = currentLanguageMode;
		mIfLog = ifLog;
		mUserInfo = userInfo;
		mShowIndex = showIndex;
	}

	/**
	 * Only the static reference is cleared: code still holding the old object keeps its values,
	 * while the next getInstance returns a new object that needs init again.
	 */
	public void destroyInstance() {
		sInstance = null;
	}

	public AnnounceUiFactory getUiFactory() {
		return mAnnounceUiFactory;
	}

	public ServerOption getServerOption() {
		return mServerOption;
	}

	public boolean isIfRelease() {
		return mIfRelease;
	}

	public boolean isIfLog() {
		return mIfLog;
	}

	public Estate getEstate() {
		return mEstate;
	}

	public UserInterface getUserInfo() {
		return mUserInfo;
	}

	public DisplayImageOptions getDefaultDisplayImageOptions() {
		return mDefaultDisplayImageOptions;
	}

	public int getContainerResID() {
		return mContainerResID;
	}

	/**
	 * Returns this so that setter calls can be chained on getInstance().
	 */
	public AnnounceConfiguration setContainerResID(int containerResID) {
		mContainerResID = containerResID;
		return this;
	}

	public Locale getCurrentLanguageMode() {
		return mCurrentLanguageMode;
	}

	public AnnounceConfiguration setCurrentLanguageMode(Locale currentLanguageMode) {
		mCurrentLanguageMode = currentLanguageMode;
		return this;
	}

	public int getShowIndex() {
		return mShowIndex;
	}

	public AnnounceConfiguration setShowIndex(int showIndex) {
		mShowIndex = showIndex;
		return this;
	}

	public OnModuleFragmentListener getOnModuleFragmentListener() {
		return mOnModuleFragmentListener;
	}

	public AnnounceConfiguration setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
		mOnModuleFragmentListener = onModuleFragmentListener;
		return this;
	}
}
