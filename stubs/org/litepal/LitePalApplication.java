/*
 * Stand-in for org.litepal.LitePalApplication of the LitePal ORM (not served by any registry).
 * It keeps the application context that the stand-in DataSupport opens its SQLite database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            // LitePal throws its own GlobalException here; this stub throws IllegalStateException.
            throw new IllegalStateException("LitePalApplication.initialize(context) has not been called");
        }
        return sContext;
    }
}
