/*
 * Logs how many milliseconds have passed since a start time taken with
 * SystemClock.elapsedRealtime, and only when verbose logging is on for its tag.
 */
package com.android.inputmethod.latin;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs how long the keyboard took to draw (verbose level).
 */
public final class DrawProfiler {
    private static final String TAG = "DrawProfiler";

    private DrawProfiler() {
    }

    /**
     * The caller must take the start value from SystemClock.elapsedRealtime, because another clock
     * would give a meaningless difference. The isLoggable check keeps the message from being built
     * when nothing would be logged.
     */
    public static void logDrawTime(long startElapsedRealtime) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onDraw took " + (SystemClock.elapsedRealtime() - startElapsedRealtime) + " ms");
        }
    }
}
