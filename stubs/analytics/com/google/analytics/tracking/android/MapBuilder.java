// A small stand-in for the Google Analytics mobile SDK's MapBuilder class, written for this
// project with only what the app calls.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameter map of a hit.
 */
public final class MapBuilder {

    private final Map<String, String> map = new LinkedHashMap<>();

    private MapBuilder() {
    }

    /** An event hit; a null label or value is left out. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.map.put("&t", "event");
        builder.map.put("&ec", category);
        builder.map.put("&ea", action);
        if (label != null) {
            builder.map.put("&el", label);
        }
        if (value != null) {
            builder.map.put("&ev", value.toString());
        }
        return builder;
    }

    /** A screen view hit. */
    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.map.put("&t", "appview");
        return builder;
    }

    /** Returns a copy of the parameters. */
    public Map<String, String> build() {
        return new LinkedHashMap<>(map);
    }
}
