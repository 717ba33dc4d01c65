/*
 * Small helpers for the data-collection code. Every log line goes under the one DataCollect tag
 * with the caller's tag as a prefix. The install referrer is kept through PreferenceUtils under
 * the "referrer" key.
 */
package com.bralerix.datacollect.core.util;

import android.content.Context;
import android.util.Log;

import com.bralerix.layout.PreferenceUtils;

/**
 * Keeps the install referrer and logs for the data-collection receivers.
 */
public final class CollectHelper {
    private static final String TAG = "DataCollect";
    private static final String KEY_REFERRER = "referrer";

    private CollectHelper() {
    }

    /**
     * Debug logging is on when the log tag is loggable at DEBUG ("setprop log.tag.DataCollect DEBUG").
     */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void logError(String tag, String msg) {
        // For example, logError("Receiver", "no extras") writes "Receiver: no extras" at error
        // level under DataCollect.
        Log.e(TAG, tag + ": " + msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void saveReferrer(Context context, String referrer) {
        // Saving again overwrites the earlier referrer.
        PreferenceUtils.putString(context, KEY_REFERRER, referrer);
    }

    /**
     * The referrer saved by saveReferrer, or null.
     */
    public static String loadReferrer(Context context) {
        return PreferenceUtils.getString(context, KEY_REFERRER, null);
    }
}
