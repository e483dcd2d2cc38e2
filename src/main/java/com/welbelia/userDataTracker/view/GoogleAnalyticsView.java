package com.welbelia.userDataTracker.view;

/**
 * Receives the user-activity events of the pages. Stand-in for the Google Analytics tracker:
 * what an implementation does with an event is up to it; nothing here sends anything remote.
 */
public interface GoogleAnalyticsView {

    /**
     * Called directly on the thread that sent the event.
     */
    void sendTracker(String category, String action, String label, int value);
}
