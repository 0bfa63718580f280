// A small stand-in for the Google Analytics mobile SDK's Tracker class, written for this project
// with only what the app calls. It sends nothing over the network.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values set on it and logs each hit, with those values merged in, under the tag
 * {@value #TAG}.
 */
public final class Tracker {

    /** The log tag of the hits. */
    public static final String TAG = "GAStandIn";

    private final Map<String, String> values = new LinkedHashMap<>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    /** Keeps the value; it is added to every later hit. */
    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    /** Logs the hit with the kept values merged in; the hit's own values win. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new LinkedHashMap<>(values);
        merged.putAll(hit);
        Log.i(TAG, merged.toString());
    }
}
