/*
 * Turns screen and event reports into debug log lines under one tag. The context argument is
 * ignored, and track simply forwards to trackScreen.
 */
package analytics;

import android.content.Context;

import app.util.Logger;

/**
 * Stand-in for the app's screen and event tracking wrapper around the analytics SDK, which is not
 * part of this build: screens and events are written to the log only.
 */
public abstract class ScreenTracker {
    private static final String TAG = "ScreenTracker";

    public static void track(Context context, String screen) {
        trackScreen(context, screen);
    }

    public static void trackScreen(Context context, String screen) {
        Logger.debug(TAG, "screen: " + screen);
    }

    /**
     * Events share the tag with screens and are told apart only by the "event: " prefix.
     */
    public static void trackEvent(Context context, String event) {
        Logger.debug(TAG, "event: " + event);
    }
}
