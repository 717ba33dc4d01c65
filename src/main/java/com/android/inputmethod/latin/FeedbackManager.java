/*
 * Gives vibration feedback on key presses from one shared instance. Each press reads the duration
 * preference again, so a change in the settings takes effect on the next press without a restart.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.bralerix.layout.PreferenceUtils;

/**
 * Vibrates on key presses for the duration set in the settings (0 turns it off).
 */
public class FeedbackManager {

    public static final String PREF_VIBRATION_DURATION = "pref_vibration_duration";
    public static final int DEFAULT_VIBRATION_DURATION = 20;

    private static final FeedbackManager instance = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return instance;
    }

    /**
     * code is the pressed key's code, -1 when the press is not on a key (a long press on a word).
     */
    public void performFeedback(int code, View view) {
        Context context = view.getContext();
        // The preference is read on every press, and a stored value of 0 or less turns vibration
        // off through the check below.
        int duration = PreferenceUtils.getInt(context, PREF_VIBRATION_DURATION,
                DEFAULT_VIBRATION_DURATION);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A device with no vibrator service gives null here, and then the press simply does
        // nothing.
        if (duration > 0 && vibrator != null) {
            vibrator.vibrate(duration);
        }
    }
}
