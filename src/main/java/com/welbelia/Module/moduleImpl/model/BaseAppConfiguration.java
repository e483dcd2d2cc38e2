package com.welbelia.Module.moduleImpl.model;

import android.content.Context;

import java.util.Locale;

/**
 * The app's configuration as the modules see it. The app's own configuration class extends this
 * one; creating it makes it the instance {@link #getInstance()} returns.
 */
public abstract class BaseAppConfiguration {

    /**
     * Holds the configuration created last; a newer one replaces it.
     */
    private static BaseAppConfiguration sInstance;
    private static Context sContext;

    protected BaseAppConfiguration(Context context) {
        // Only the application context is kept, so this static field never holds an activity.
        sContext = context.getApplicationContext();
        // Published from inside the constructor, before a subclass constructor has finished.
        sInstance = this;
    }

    /**
     * @return the configuration created last, or null before the app created one
     */
    public static BaseAppConfiguration getInstance() {
        return sInstance;
    }

    /**
     * @return the application context the configuration was created with
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * @return the language the user chose for the app
     */
    public abstract Locale getLanguageMode();
}
