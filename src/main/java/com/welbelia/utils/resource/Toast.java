/*
 * Shows toast text on the main thread and keeps at most one toast of this class on screen. Each
 * call resolves an application context. It then either shows the toast directly or posts to the
 * main looper, and showNow cancels the previous toast before showing the new one.
 */
package com.welbelia.utils.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Short-hand for android.widget.Toast. A new toast replaces the one still on screen, and a call from
 * a background thread is shown on the main thread.
 */
public class Toast {

    /**
     * This is only read and written inside showNow, which always runs on the main thread.
     */
    private static android.widget.Toast sLastToast;

    private Toast() {
    }

    public static void Short(Context context, String text) {
        show(context, text, android.widget.Toast.LENGTH_SHORT);
    }

    /**
     * This check must come before getString, which would throw on a null context.
     */
    public static void Short(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), android.widget.Toast.LENGTH_SHORT);
    }

    public static void Long(Context context, String text) {
        show(context, text, android.widget.Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used, when there is one, so the static sLastToast does not
        // keep the caller's Activity alive.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, text, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, text, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String text, int duration) {
        if (sLastToast != null) {
            sLastToast.cancel();
        }
        sLastToast = android.widget.Toast.makeText(context, text, duration);
        sLastToast.show();
    }
}
