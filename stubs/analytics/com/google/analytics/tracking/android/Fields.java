// A small stand-in for the Google Analytics mobile SDK's Fields class, written for this project
// with only what the app calls.
package com.google.analytics.tracking.android;

/**
 * Parameter keys of hits.
 */
public final class Fields {

    /** The screen name of a hit. */
    public static final String SCREEN_NAME = "&cd";

    private Fields() {
    }
}
