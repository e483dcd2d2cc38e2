package com.welbelia.utils.view;

import android.os.SystemClock;
import android.view.View;

import com.welbelia.utils.resource.L;

/**
 * A click listener that lets through one click and ignores the clicks that follow it within the
 * debounce interval (1000 ms unless given), so a quick double tap runs the action once.
 */
public abstract class OnDebouncedClickListener implements View.OnClickListener {

    public static final long DEFAULT_INTERVAL_MILLIS = 1000;

    private final long mIntervalMillis;
    /**
     * -1 means no click yet, so the first click always passes.
     */
    private long mLastClickTime = -1;

    public OnDebouncedClickListener() {
        this(DEFAULT_INTERVAL_MILLIS);
    }

    public OnDebouncedClickListener(long intervalMillis) {
        mIntervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime does not jump when the wall clock is changed, so the interval cannot
        // stretch or shrink.
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime >= 0 && now - mLastClickTime < mIntervalMillis) {
            return;
        }
        // Only a click that is let through restarts the interval. Ignored clicks do not extend it.
        mLastClickTime = now;
        onDebouncedClick(v);
    }

    /** The click that was let through. */
    public abstract void onDebouncedClick(View v);

    /** Logs the class and method that handle the click, to find the code behind a tap. */
    protected void showMethodPathInLogCat() {
        // Index 0 is this method, so index 1 is the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        L.v(caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")");
    }
}
