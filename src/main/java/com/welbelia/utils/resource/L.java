package com.welbelia.utils.resource;

import android.util.Log;

/**
 * Log short-hand. Messages go to logcat under the tag "L" unless a tag or a caller is given.
 */
public class L {

    private static final String TAG = "L";

    private L() {
    }

    /** Verbose message. */
    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /** Error message under {@code tag}. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Error message with the throwable that caused it. */
    public static void e(Throwable tr, String msg) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * Error message formatted from {@code format} and {@code args}, tagged with the simple class
     * name of {@code caller}.
     */
    public static void e(Object caller, Throwable tr, String format, Object... args) {
        // Without a caller the shared "L" tag is used.
        String tag = caller == null ? TAG : caller.getClass().getSimpleName();
        // An anonymous class has an empty simple name, so it falls back to the full name, e.g.
        // "com.example.Foo$1".
        if (tag.length() == 0) {
            tag = caller.getClass().getName();
        }
        String msg;
        // A bad format or a mismatch with the arguments logs the raw format instead of throwing
        // out of the logger.
        try {
            msg = String.format(String.valueOf(format), args);
        } catch (RuntimeException e) {
            msg = String.valueOf(format);
        }
        Log.e(tag, msg, tr);
    }
}
