/*
 * Builds the current input subtype from the input method manager each time it is asked, using the
 * application context to reach the system service.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.bralerix.IMEApplication;
import com.bralerix.layout.SubtypeNames;
import com.bralerix.subtype.InputSubtype;

/**
 * The keyboard's current input settings.
 */
public final class LatinSettings {
    private static final LatinSettings instance = new LatinSettings();

    private LatinSettings() {
    }

    public static LatinSettings getInstance() {
        return instance;
    }

    /**
     * The subtype the input method manager reports as current; en_US qwerty when there is none.
     */
    public InputSubtype getCurrentSubtype() {
        // This needs IMEApplication to have been created, since getInstance returns null before
        // its onCreate. Each call asks the manager again and returns a new InputSubtype.
        InputMethodManager imm = (InputMethodManager) IMEApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype subtype = imm.getCurrentInputMethodSubtype();
        if (subtype == null) {
            return new InputSubtype("en_US", "qwerty");
        }
        // The layout name comes from SubtypeNames and not from the system subtype itself.
        return new InputSubtype(subtype.getLocale(), SubtypeNames.getLayoutName(subtype));
    }
}
