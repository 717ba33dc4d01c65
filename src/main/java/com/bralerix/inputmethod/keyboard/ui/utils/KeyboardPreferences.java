/*
 * Reads preferences from the settings service that the strip consults while drawing.
 */
package com.bralerix.inputmethod.keyboard.ui.utils;

import com.bralerix.inputmethod.keyboard.service.SettingsService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceKeys;
import com.bralerix.inputmethod.keyboard.service.core.ServiceManager;

/**
 * Preferences the strip reads while drawing.
 */
public class KeyboardPreferences {

    /**
     * True when emoji are drawn in the app's style ("Default") rather than by the system font.
     */
    public static boolean useEmojiRenderer() {
        SettingsService settings =
                (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
        // Returns false when the settings service is not available.
        return settings != null && "Default".equals(settings.getEmojiStyle());
    }
}
