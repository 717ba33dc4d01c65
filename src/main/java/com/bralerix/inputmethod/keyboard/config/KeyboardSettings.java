/*
 * Singleton that reads the current screen orientation from the application's resources on every
 * call. Nothing is cached, so the value follows configuration changes.
 */
package com.bralerix.inputmethod.keyboard.config;

import com.bralerix.IMEApplication;

/**
 * Device state the keyboard settings depend on.
 */
public class KeyboardSettings {

    private static final KeyboardSettings instance = new KeyboardSettings();

    public static KeyboardSettings getInstance() {
        return instance;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public int getOrientation() {
        return IMEApplication.getInstance().getResources().getConfiguration().orientation;
    }
}
