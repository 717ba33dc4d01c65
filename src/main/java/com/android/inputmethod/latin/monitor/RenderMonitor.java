/*
 * Counts the frames the input view has drawn over the life of one shared instance, and logs each
 * frame at verbose level.
 */
package com.android.inputmethod.latin.monitor;

import android.util.Log;

/**
 * Counts the frames the input view has drawn and logs them (verbose level).
 */
public final class RenderMonitor {
    private static final String TAG = "RenderMonitor";
    private static final RenderMonitor instance = new RenderMonitor();

    private int frames;

    private RenderMonitor() {
    }

    public static RenderMonitor getInstance() {
        return instance;
    }

    public void onDrawFinished() {
        // The counter grows over the whole process and is never reset, so the logged number counts
        // all frames drawn so far.
        frames++;
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "frame " + frames + " drawn");
        }
    }
}
