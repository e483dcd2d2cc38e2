/*
 * Stand-in for com.umeng.commonsdk.UMConfigure of the Umeng analytics SDK (not served by any
 * registry). It only keeps the configuration it is given; nothing is collected or sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String sAppKey;
    private static boolean sInitialized;
    private static boolean sLogEnabled;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sInitialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }
}
