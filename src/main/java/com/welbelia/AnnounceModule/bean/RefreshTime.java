package com.welbelia.AnnounceModule.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the text of the last pull-to-refresh time in the shared preferences, so the list header
 * shows it again after the page is recreated.
 */
public class RefreshTime {
	/**
	 * Renaming the file or the key orphans the stored time, and getRefreshTime then returns an
	 * empty string until the next refresh is stored.
	 */
	private static final String PREFERENCE_NAME = "AnnounceModule_RefreshTime";
	private static final String KEY_REFRESH_TIME = "refresh_time";

	/**
	 * @return the stored text, or an empty string before the first refresh
	 */
	public static String getRefreshTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_REFRESH_TIME, "");
	}

	public static void setRefreshTime(Context context, String refreshTime) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// apply writes to disk in the background, but a getRefreshTime right after already sees
		// the new value.
		preferences.edit().putString(KEY_REFRESH_TIME, refreshTime).apply();
	}
}
