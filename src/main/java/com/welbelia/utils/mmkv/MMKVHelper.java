package com.welbelia.utils.mmkv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbelia.MerchantModule.MerchantContainerAppView;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Values shared between the app and its modules without passing them around: the user, the
 * owner-side flag and the push registration id, which the app stores at start-up, and the build
 * settings, server option, merchant estate and language, which are read from the running
 * application.
 * <p>
 * MMKV's native library exists only for Android devices, so the stored values are kept in the
 * app's SharedPreferences (file "mmkv_helper"), with an in-memory copy.
 */
public class MMKVHelper {

    private static final String TAG = "MMKVHelper";
    private static final String PREFS_NAME = "mmkv_helper";
    private static final String KEY_IS_OWNER_SIDE = "isOwnerSide";
    private static final String KEY_JPUSH_REGISTRATION_ID = "jPushRegistrationID";
    private static final String KEY_USER_BEAN = "userBean";

    private static Boolean sIsOwnerSide;
    private static String sJPushRegistrationID;
    private static String sUserBeanJson;

    private MMKVHelper() {
    }

    // ---------------------------------------------------------------- stored by the app

    public static void initObjs4IsOwnerSide(boolean isOwnerSide) {
        sIsOwnerSide = isOwnerSide;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_IS_OWNER_SIDE, isOwnerSide).apply();
        }
    }

    public static void initObjs4JPushRegistrationID(String registrationID) {
        sJPushRegistrationID = registrationID;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_JPUSH_REGISTRATION_ID, registrationID).apply();
        }
    }

    /** Keeps the logged-in user as its JSON, as read back by {@link #getUserBean(Class)}. */
    public static void initObjs4UserBean(String userBeanJson) {
        sUserBeanJson = userBeanJson;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_USER_BEAN, userBeanJson).apply();
        }
    }

    /** The stored user read into {@code clazz}; null when none is stored or it cannot be read. */
    public static <T> T getUserBean(Class<T> clazz) {
        String json = sUserBeanJson;
        if (json == null) {
            SharedPreferences prefs = prefs();
            json = prefs == null ? null : prefs.getString(KEY_USER_BEAN, null);
            sUserBeanJson = json;
        }
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "stored user cannot be read", e);
            return null;
        }
    }

    // ---------------------------------------------------------------- read from the application

    /**
     * The build type of the application (its getGlobalBuildType(); 0 is the release build).
     *
     * @throws IllegalStateException when there is no application that tells it
     */
    public static int getBuildType() {
        Object value = callOnApplication("getGlobalBuildType");
        if (value instanceof Integer) {
            return (Integer) value;
        }
        throw new IllegalStateException("the application gives no build type");
    }

    /** Whether this is the release build, as the application's isRelease() says; false otherwise. */
    public static boolean getIsRelease() {
        Object value = callOnApplication("isRelease");
        return value instanceof Boolean && (Boolean) value;
    }

    /** The background server option of the application; null when it gives none. */
    public static ServerOption getBgServerOption() {
        MerchantContainerAppView app = containerApp();
        return app == null ? null : app.getBgServerOption();
    }

    /** The merchant estate of the application; null when it gives none. */
    public static AppMerchantEstateInterface getAppMerchantEstate() {
        MerchantContainerAppView app = containerApp();
        return app == null ? null : app.getAppMerchantEstate();
    }

    /** The language the app is shown in (the locale of its resources). */
    @SuppressWarnings("deprecation")
    public static Locale getCurrentLanguage() {
        Application app = application();
        if (app == null) {
            return Locale.getDefault();
        }
        android.content.res.Configuration configuration = app.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    // ---------------------------------------------------------------- helpers

    private static MerchantContainerAppView containerApp() {
        Application app = application();
        return app instanceof MerchantContainerAppView ? (MerchantContainerAppView) app : null;
    }

    private static SharedPreferences prefs() {
        Application app = application();
        return app == null ? null : app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The running Application, found through android.app.ActivityThread; null outside an app. */
    static Application application() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls the no-argument method {@code name} of the application class (any visibility). */
    private static Object callOnApplication(String name) {
        Application app = application();
        if (app == null) {
            return null;
        }
        for (Class<?> c = app.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(app);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                Log.e(TAG, "cannot call " + name, e);
                return null;
            }
        }
        return null;
    }
}
