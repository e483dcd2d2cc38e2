/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush push SDK (not served by any
 * registry). No push service is contacted: the registration id is a value kept locally in the
 * app's SharedPreferences (empty until one is stored), and init/setDebugMode only record state.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sDebugMode;
    private static boolean sInitialized;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        sInitialized = context != null;
    }

    /**
     * The locally kept registration id; an empty string while none has been stored, as the SDK
     * answers before a device is registered.
     */
    public static String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        // A locally stored id; the real SDK gets it by registering.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_REGISTRATION_ID, "");
    }
}
