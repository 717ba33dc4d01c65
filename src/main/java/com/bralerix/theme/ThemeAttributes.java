package com.bralerix.theme;

import android.content.res.TypedArray;

import java.util.Map;

/**
 * Copies the theme's attributes into the ThemeCache under the keys ThemeManager's callers use:
 * drawables as resource ids, colours as Integers, colour lists as ColorStateLists.
 * Only attributes the style sets are stored. Indices are those of the styleables in attrs.xml.
 */
public final class ThemeAttributes {

    private ThemeAttributes() {
    }

    /** Keyboard styleable, from the theme itself. */
    public static void readKeyboard(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, 0, "keyboardBackground", cache);
    }

    /** KeyboardView styleable of the keyboard view style. */
    public static void readKeyboardView(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, 0, "keyBackground", cache);
        putResourceId(a, 1, "functionalKeyBackground", cache);
        putResourceId(a, 2, "spacebarBackground", cache);
        putResourceId(a, 3, "actionKeyBackground", cache);
    }

    /** Keyboard_Key styleable of the keyboard view style: KeyboardView reads its own. */
    public static void readKeyboardKey(TypedArray a, Map<String, Object> cache) {
    }

    public static void readMainKeyboardView(TypedArray a, Map<String, Object> cache) {
        putColor(a, 0, "languageOnSpacebarTextColor", cache);
    }

    /** EmojiPalettesView styleable: nothing of it is asked for. */
    public static void readEmojiPalettesView(TypedArray a, Map<String, Object> cache) {
    }

    /** KeyboardView styleable of the more keys keyboard view style. */
    public static void readMoreKeysKeyboardView(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, 0, "keyBackground_InMoreKeysKeyboardView", cache);
    }

    /** Keyboard_Key styleable of the more keys keyboard view style. */
    public static void readMoreKeysKeyboardKey(TypedArray a, Map<String, Object> cache) {
        putColorStateList(a, 7, "moreKeysKeyboardKeyTextColor", cache);
    }

    /** The more keys panel's background at the edges of the screen and in the middle. */
    public static void readMoreKeysContainerView(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, 0, "android_background", cache);
        putResourceId(a, 1, "keyPreviewBGLeft", cache);
        putResourceId(a, 2, "keyPreviewBGRight", cache);
        putResourceId(a, 3, "keyPreviewBGSingle", cache);
        putResourceId(a, 4, "keyPreviewBGMiddle", cache);
    }

    public static void readSuggestionStripView(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, 1, "suggestionStripBackground", cache);
        putColor(a, 3, "colorTypedWord", cache);
        putColor(a, 4, "colorAutoCorrect", cache);
    }

    private static void putResourceId(TypedArray a, int index, String key, Map<String, Object> cache) {
        if (a.hasValue(index)) {
            cache.put(key, a.getResourceId(index, 0));
        }
    }

    private static void putColor(TypedArray a, int index, String key, Map<String, Object> cache) {
        if (a.hasValue(index)) {
            cache.put(key, a.getColor(index, 0));
        }
    }

    private static void putColorStateList(TypedArray a, int index, String key, Map<String, Object> cache) {
        if (a.hasValue(index)) {
            cache.put(key, a.getColorStateList(index));
        }
    }
}
