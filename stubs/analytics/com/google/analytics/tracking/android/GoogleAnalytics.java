// A small stand-in for the Google Analytics mobile SDK's GoogleAnalytics class, written for this
// project with only what the app calls. It sends nothing over the network.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one {@link Tracker} per tracking id.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    /** Returns the one instance of the process. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** Returns the tracker for the tracking id, the same one on every call. */
    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
