/*
 * Starts the application's shared parts when the process starts. It sets the static instance
 * first, then registers the settings and emoji services with ServiceManager, then loads the theme
 * manager and the subtype names, and last starts the clipboard monitor.
 */
package com.bralerix;

import android.app.Application;

import com.bralerix.clipboard.ClipboardMonitor;
import com.bralerix.inputmethod.keyboard.service.EmojiService;
import com.bralerix.inputmethod.keyboard.service.SettingsService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceKeys;
import com.bralerix.inputmethod.keyboard.service.core.ServiceManager;
import com.bralerix.layout.SubtypeNames;
import com.bralerix.theme.ThemeManager;

/**
 * The application: registers the services, loads the theme and the subtype names, and starts the
 * clipboard monitor.
 */
public class IMEApplication extends Application {
    private static IMEApplication instance;

    /**
     * Null before onCreate.
     */
    public static IMEApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the services are built, so any of the later calls that reach
        // getInstance get this application and not null.
        instance = this;
        // The services are registered under ServiceKeys, where code elsewhere looks them up
        // through ServiceManager.
        ServiceManager.registerService(ServiceKeys.SERVICE_SETTING, new SettingsService(this));
        ServiceManager.registerService(ServiceKeys.SERVICE_EMOJI, new EmojiService(this));
        ThemeManager.getInstance().init(this);
        SubtypeNames.ensureInitialized(this);
        ClipboardMonitor.getInstance().start(this);
    }
}
