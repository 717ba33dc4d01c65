/*
 * Process-wide holder of one ThemeCache: init builds and loads it, and the three getters pass keys
 * straight to it. cache stays null until init runs, so every getter depends on init having been
 * called first. Calling init again replaces the cache with a freshly loaded one.
 */
package com.bralerix.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * The keyboard theme's drawables and colours by key (see ThemeAttributes for the keys).
 */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    private ThemeCache cache;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /** Loads the KeyboardTheme_WIND theme; called once at application start. */
    public void init(Context context) {
        ThemeCache themeCache = new ThemeCache(context);
        themeCache.loadAttributes();
        // Assigned only after loadAttributes returns, so the field never points at a partly loaded
        // cache.
        cache = themeCache;
    }

    /** null when the theme has none. */
    public Drawable getDrawable(String key) {
        return cache.getDrawable(key);
    }

    /** A colour, or defValue when the theme has none. */
    public int getColor(String key, int defValue) {
        return cache.getIntOrDefault(key, defValue);
    }

    /** null when the theme has none. */
    public ColorStateList getColorStateList(String key) {
        return cache.getColorStateList(key);
    }
}
