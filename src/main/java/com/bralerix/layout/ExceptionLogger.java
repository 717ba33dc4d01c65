/*
 * Writes a caught throwable, with its stack trace, to the Android log at warning level under one
 * fixed tag.
 */
package com.bralerix.layout;

import android.util.Log;

/**
 * Records caught, non-fatal exceptions (crash-report stand-in: android.util.Log).
 */
public final class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void log(Throwable t) {
        Log.w(TAG, "non-fatal exception", t);
    }
}
