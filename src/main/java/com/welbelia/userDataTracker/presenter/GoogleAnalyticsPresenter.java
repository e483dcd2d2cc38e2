/*
 * Stand-in for the Google Analytics tracking presenter (an analytics service the app does not
 * link): it only hands the page events to the attached GoogleAnalyticsView and records nothing
 * remote.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import java.lang.ref.WeakReference;

/**
 * Base of the tracking presenters. The view is held weakly between attachView and detachView;
 * events sent while no view is attached are dropped.
 *
 * @param <V> the view that receives the events
 */
public class GoogleAnalyticsPresenter<V extends GoogleAnalyticsView> {

    /**
     * Held weakly so the presenter does not keep a page alive. The view can vanish even without
     * detachView.
     */
    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView(boolean retainInstance) {
        if (mViewRef != null) {
            // Cleared and dropped, so later events are ignored until attachView is called again.
            mViewRef.clear();
            mViewRef = null;
        }
    }

    protected V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * Passes one event to the attached view; does nothing while no view is attached.
     */
    protected void sendTracker(String category, String action, String label, int value) {
        V view = getView();
        // Null after detach or once the view is collected; the event is then lost, not queued.
        if (view != null) {
            view.sendTracker(category, action, label, value);
        }
    }

    /**
     * Joins the parts of an event label with "|", leaving out null parts.
     */
    protected static String joinLabel(String... parts) {
        // Only null parts are skipped: ("A", null, "x") gives "A|x", but ("A", "", "x") gives
        // "A||x". No parts or all null gives "".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
