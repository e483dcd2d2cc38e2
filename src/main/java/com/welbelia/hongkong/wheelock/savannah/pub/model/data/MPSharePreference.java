/*
 * Stores login and notification settings in one private preferences file named by PREFS_NAME, with
 * a static save method and a static read method for each key. Every accessor opens that same file
 * with mode 0, whether through getPreferencesInstance or directly, so a value written by one
 * method is seen by the others. Writes use apply, which updates memory at once and saves to disk
 * in the background.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首选项存储类
 */
public class MPSharePreference {

    /**
     * Mode 0 is Context.MODE_PRIVATE, and callers that open the file directly must pass the same
     * name and mode to share its contents.
     */
    private static SharedPreferences getPreferencesInstance(Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static final String PREFS_NAME = "MPSharePreference";

    public static final String USER_NAME = "user_name";

    public static final String REMEMBER_USERNAME = "remember_username";

    public static final String REMEMBER_PASSWORD = "remember_password";

    private static final String FIRST_INSTALL = "first_install";

    public static final String USER_PASSWORD = "user_password";

    private static final String PUSH_STATE = "push_sate";

    /**
     * Only ever writes false under FIRST_INSTALL, so repeated calls leave the same value.
     */
    public static void saveFirstInstall(Context ct) {
        SharedPreferences.Editor editor = getPreferencesInstance(ct).edit();
        editor.putBoolean(FIRST_INSTALL, false);
        editor.apply();
    }

    public static void saveUsername(Context ct, String username) {
        SharedPreferences share = ct.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(USER_NAME, username);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no username has been saved.
     */
    public static String getUsername(Context ct) {
        SharedPreferences share = ct.getSharedPreferences(PREFS_NAME, 0);
        return share.getString(USER_NAME, "");
    }

    public static void savePassword(Context ct, String passwrod) {
        SharedPreferences share = ct.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(USER_PASSWORD, passwrod);
        editor.apply();
    }

    /**
     * Returns an empty string when no password has been saved.
     */
    public static String getPassword(Context ct) {
        SharedPreferences share = ct.getSharedPreferences(PREFS_NAME, 0);
        return share.getString(USER_PASSWORD, "");
    }

    public static void saveUsernameState(Context ct, boolean boo) {
        SharedPreferences.Editor editor = getPreferencesInstance(ct).edit();
        editor.putBoolean(REMEMBER_USERNAME, boo);
        editor.apply();
    }

    /**
     * Defaults to true, so this flag reads as on until saveUsernameState(ct, false) is called.
     */
    public static boolean getUsernameState(Context ct) {
        SharedPreferences share = ct.getSharedPreferences(PREFS_NAME, 0);
        return share.getBoolean(REMEMBER_USERNAME, true);
    }

    public static void savePasswordState(Context ct, boolean boo) {
        SharedPreferences.Editor editor = getPreferencesInstance(ct).edit();
        editor.putBoolean(REMEMBER_PASSWORD, boo);
        editor.apply();
    }

    /**
     * Like the username flag, this defaults to true until false is saved.
     */
    public static boolean getPasswordState(Context ct) {
        SharedPreferences share = ct.getSharedPreferences(PREFS_NAME, 0);
        return share.getBoolean(REMEMBER_PASSWORD, true);
    }

    public static void savePushState(Context ct, boolean boo) {
        SharedPreferences.Editor editor = getPreferencesInstance(ct).edit();
        editor.putBoolean(PUSH_STATE, boo);
        editor.apply();
    }

    /**
     * Unlike the remember flags, push defaults to false when never saved.
     */
    public static boolean getPushState(Context ct) {
        SharedPreferences share = ct.getSharedPreferences(PREFS_NAME, 0);
        return share.getBoolean(PUSH_STATE, false);
    }
}
