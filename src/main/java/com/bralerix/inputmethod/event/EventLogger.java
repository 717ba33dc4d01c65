/*
 * Writes each event as one info line under the EventLogger tag: category, action and label joined
 * by slashes, with any extras appended after a space.
 */
package com.bralerix.inputmethod.event;

import android.content.Context;
import android.util.Log;

import com.bralerix.analytics.Analytics;

/**
 * Analytics stand-in: each event becomes one android.util.Log line.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        Log.i(TAG, category + "/" + action + "/" + label);
    }

    public static void logEvent(Context context, String category, String action, String label,
            Analytics.EventParams params) {
        // Params print through EventParams.toString. For example, category "kb", action "session",
        // label "item" and one pair give "kb/session/item {n=3}"; logEventWithExtra builds the
        // same shape by hand for a single pair.
        Log.i(TAG, category + "/" + action + "/" + label + " " + params);
    }

    public static void logEventWithExtra(Context context, String category, String action, String label,
            String key, String value) {
        Log.i(TAG, category + "/" + action + "/" + label + " {" + key + "=" + value + "}");
    }
}
