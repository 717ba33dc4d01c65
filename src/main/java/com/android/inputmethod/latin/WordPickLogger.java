/*
 * Writes each suggestion pick to the log at info level, from one shared instance.
 */
package com.android.inputmethod.latin;

import android.util.Log;

import java.util.Vector;

/**
 * Stand-in for the analytics service that recorded suggestion picks: writes each pick to the log.
 */
public class WordPickLogger {

    private static final String TAG = "WordPickLogger";
    private static final WordPickLogger INSTANCE = new WordPickLogger();

    public static WordPickLogger getInstance() {
        return INSTANCE;
    }

    /**
     * @param index      index of the picked word in the suggestions
     * @param auto       true when the word was committed without a tap
     * @param candidates the first suggestions shown
     * @param source     where the pick came from
     */
    public void logPick(int index, boolean auto, Vector<String> candidates, int source) {
        // The candidates are printed with Vector's toString, so the words appear as a bracketed,
        // comma-separated list.
        Log.i(TAG, "pick index=" + index + " auto=" + auto + " candidates=" + candidates
                + " source=" + source);
    }
}
