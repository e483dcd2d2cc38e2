package com.welbelia.clubhousebookingmodule.clubhousebooking.view.widget;

import android.os.CountDownTimer;

/**
 * A count-down of a total time that reports the time left every interval and then finishes.
 * Set the total time, the interval and the listener, then {@link #start()}; {@link #cancel()}
 * stops it without calling onFinish.
 */
public class DownTimer {

    public interface TimeListener {
        void onFinish();

        /** @param l the milliseconds left */
        void onInterval(long l);
    }

    private long mTotalTime;
    /**
     * Reports once a second unless setIntervalTime changes it.
     */
    private long mIntervalTime = 1000;
    private TimeListener mTimeListener;
    private CountDownTimer mCountDownTimer;

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener timeListener) {
        mTimeListener = timeListener;
    }

    /** Starts (or restarts) the count-down from the total time. */
    public void start() {
        // Cancels any running count-down first, so a restart never leaves two timers reporting to
        // the listener.
        cancel();
        // Total and interval are read here. Setting them later only affects the next start.
        mCountDownTimer = new CountDownTimer(mTotalTime, mIntervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read at each tick, so setting a new one takes effect at once;
                // null just skips the report.
                if (mTimeListener != null) {
                    mTimeListener.onInterval(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mTimeListener != null) {
                    mTimeListener.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Cleared so a second cancel, or a cancel before any start, does nothing.
            mCountDownTimer = null;
        }
    }
}
