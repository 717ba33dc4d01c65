/*
 * Resolves the keyboard's styled attributes once and serves them from memory. loadAttributes reads
 * the theme's Keyboard attributes and then each view style the theme names, falling back to
 * built-in styles. It passes attributeCache to the ThemeAttributes readers to fill. It must run
 * before the getters, which otherwise return defaults or null. Drawables are created lazily from
 * cached resource ids and kept in a second map under the same keys.
 */
package com.bralerix.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import com.bralerix.wa.keyboard.R;

import java.util.HashMap;

/**
 * Caches the attribute values of the keyboard theme.
 */
public class ThemeCache {

    private ContextThemeWrapper themeContext;

    // Drawables already resolved from the cached resource ids.
    private HashMap<String, Drawable> drawableCache = new HashMap<>();

    /**
     * Maps attribute keys to boxed values; the int getters unbox with a cast, so a key holding a
     * non-Integer throws ClassCastException and one mapped to null throws NullPointerException.
     */
    private HashMap<String, Object> attributeCache = new HashMap<>();

    // Always uses the KeyboardTheme_WIND style.
    public ThemeCache(Context context) {
        themeContext = new ContextThemeWrapper(context, R.style.KeyboardTheme_WIND);
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    /**
     * Same lookup as getIntOrDefault; a missing key yields defValue, for example 0 when reached
     * through getInt.
     */
    public int getIntValueOrDefault(String key, int defValue) {
        return attributeCache.containsKey(key) ? (int) attributeCache.get(key) : defValue;
    }

    public int getIntOrDefault(String key, int defValue) {
        return attributeCache.containsKey(key) ? (int) attributeCache.get(key) : defValue;
    }

    /**
     * Looks in drawableCache first, then treats the cached attribute value as a resource id; a
     * missing key or an id of 0 returns null and caches nothing, so the lookup repeats on every
     * call.
     */
    public Drawable getDrawable(String key) {
        Drawable drawable = drawableCache.get(key);
        if (drawable == null) {
            Object obj = attributeCache.get(key);
            if (obj != null && (int) obj != 0) {
                int id = (int) obj;
                // Resolved against the themed context's resources and stored, so later calls for
                // the same key return the same Drawable instance.
                drawable = themeContext.getResources().getDrawable(id);
                drawableCache.put(key, drawable);
            }
        }
        return drawable;
    }

    /**
     * Returns null for a missing key; a value of another type throws ClassCastException.
     */
    public ColorStateList getColorStateList(String key) {
        return (ColorStateList) attributeCache.get(key);
    }

    /**
     * Loads all attributes of the keyboard theme into the cache.
     */
    public void loadAttributes() {
        // The Keyboard attributes come from the theme itself rather than from a style resource.
        TypedArray ta = themeContext.obtainStyledAttributes(com.keyboard.core.R.styleable.Keyboard);
        ThemeAttributes.readKeyboard(ta, attributeCache);
        ta.recycle();

        ta = themeContext.obtainStyledAttributes(com.keyboard.core.R.styleable.KeyboardTheme);
        // When the theme leaves keyboardViewStyle unset, R.style.KeyboardView is used. The same
        // fallback pattern applies to the styles below.
        int keyboardViewResId = ta.getResourceId(com.keyboard.core.R.styleable.KeyboardTheme_keyboardViewStyle, R.style.KeyboardView);
        TypedArray kTa = themeContext.obtainStyledAttributes(keyboardViewResId,
                com.keyboard.core.R.styleable.KeyboardView);
        ThemeAttributes.readKeyboardView(kTa, attributeCache);
        kTa.recycle();

        // The same view style is read a second time with the Keyboard_Key styleable, so key
        // attributes are looked up in the keyboard view style.
        kTa = themeContext.obtainStyledAttributes(keyboardViewResId, com.keyboard.core.R.styleable.Keyboard_Key);
        ThemeAttributes.readKeyboardKey(kTa, attributeCache);
        kTa.recycle();

        int mainKeyboardViewResId = ta.getResourceId(com.keyboard.core.R.styleable.KeyboardTheme_mainKeyboardViewStyle, R.style.MainKeyboardView);
        kTa = themeContext.obtainStyledAttributes(mainKeyboardViewResId,
                com.keyboard.core.R.styleable.MainKeyboardView);
        ThemeAttributes.readMainKeyboardView(kTa, attributeCache);
        kTa.recycle();

        int emojiPalettesViewStyle = ta.getResourceId(com.keyboard.core.R.styleable.KeyboardTheme_emojiPalettesViewStyle, R.style.EmojiPalettesView);
        kTa = themeContext.obtainStyledAttributes(emojiPalettesViewStyle,
                com.keyboard.core.R.styleable.EmojiPalettesView);
        ThemeAttributes.readEmojiPalettesView(kTa, attributeCache);
        kTa.recycle();

        int moreKeysKeyboardViewResId = ta.getResourceId(com.keyboard.core.R.styleable.KeyboardTheme_moreKeysKeyboardViewStyle,
                R.style.MoreKeysKeyboardView);
        // More-keys keyboards reuse the KeyboardView and Keyboard_Key styleables but read them
        // from their own style and through separate readers.
        kTa = themeContext.obtainStyledAttributes(moreKeysKeyboardViewResId, com.keyboard.core.R.styleable.KeyboardView);
        ThemeAttributes.readMoreKeysKeyboardView(kTa, attributeCache);
        kTa.recycle();

        kTa = themeContext.obtainStyledAttributes(moreKeysKeyboardViewResId, com.keyboard.core.R.styleable.Keyboard_Key);
        ThemeAttributes.readMoreKeysKeyboardKey(kTa, attributeCache);
        kTa.recycle();

        int moreKeysKeyboardContainerResId = ta.getResourceId(com.keyboard.core.R.styleable.KeyboardTheme_moreKeysKeyboardContainerStyle,
                R.style.MoreKeysKeyboardContainer);
        kTa = themeContext.obtainStyledAttributes(moreKeysKeyboardContainerResId,
                com.keyboard.core.R.styleable.MoreKeysContainerView);
        ThemeAttributes.readMoreKeysContainerView(kTa, attributeCache);
        kTa.recycle();

        int suggestionStripViewResId = ta.getResourceId(com.keyboard.core.R.styleable.KeyboardTheme_suggestionStripViewStyle, R.style.SuggestionStripView);
        kTa = themeContext.obtainStyledAttributes(suggestionStripViewResId,
                com.keyboard.core.R.styleable.SuggestionStripView);
        ThemeAttributes.readSuggestionStripView(kTa, attributeCache);
        kTa.recycle();

        // Recycled last, after the last getResourceId, because a recycled TypedArray can no longer
        // be read.
        ta.recycle();
    }
}
