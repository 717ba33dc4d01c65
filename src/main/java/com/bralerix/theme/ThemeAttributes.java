/*
 * Static helpers that each take a TypedArray already obtained for one styleable and copy selected
 * attributes into a shared map under fixed string keys. Every copy goes through putResourceId,
 * putColor or putColorStateList, which write only when the array has a value. An attribute missing
 * from the style therefore leaves any earlier entry for that key untouched, and an absent key
 * means the theme does not set it. The same styleable index can be stored under different keys, as
 * keyBackground is for the main and more-keys views, so the two readings do not overwrite each
 * other. None of these methods recycle the TypedArray.
 */
package com.bralerix.theme;

import android.content.res.TypedArray;

import com.bralerix.wa.keyboard.R;

import java.util.Map;

/**
 * Copies the theme's attributes into the ThemeCache under the keys ThemeManager's callers use:
 * drawables as resource ids, colours as Integers, colour lists as ColorStateLists.
 * Only attributes the style sets are stored.
 */
public final class ThemeAttributes {

    /**
     * Only static methods, so it is never instantiated.
     */
    private ThemeAttributes() {
    }

    /** Keyboard styleable, from the theme itself. */
    public static void readKeyboard(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, R.styleable.Keyboard_keyboardBackground, "keyboardBackground", cache);
    }

    /** KeyboardView styleable of the keyboard view style. */
    public static void readKeyboardView(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, R.styleable.KeyboardView_keyBackground, "keyBackground", cache);
        putResourceId(a, R.styleable.KeyboardView_functionalKeyBackground, "functionalKeyBackground", cache);
        putResourceId(a, R.styleable.KeyboardView_spacebarBackground, "spacebarBackground", cache);
        putResourceId(a, R.styleable.KeyboardView_actionKeyBackground, "actionKeyBackground", cache);
    }

    /** Keyboard_Key styleable of the keyboard view style: KeyboardView reads its own. */
    public static void readKeyboardKey(TypedArray a, Map<String, Object> cache) {
    }

    /**
     * MainKeyboardView styleable; the colour of the language name on the spacebar is stored as a
     * packed ARGB Integer.
     */
    public static void readMainKeyboardView(TypedArray a, Map<String, Object> cache) {
        putColor(a, R.styleable.MainKeyboardView_languageOnSpacebarTextColor, "languageOnSpacebarTextColor", cache);
    }

    /** EmojiPalettesView styleable: nothing of it is asked for. */
    public static void readEmojiPalettesView(TypedArray a, Map<String, Object> cache) {
    }

    /** KeyboardView styleable of the more keys keyboard view style. */
    public static void readMoreKeysKeyboardView(TypedArray a, Map<String, Object> cache) {
        // The suffix keeps this apart from the main view's keyBackground, which reads the same
        // styleable index.
        putResourceId(a, R.styleable.KeyboardView_keyBackground, "keyBackground_InMoreKeysKeyboardView", cache);
    }

    /** Keyboard_Key styleable of the more keys keyboard view style. */
    public static void readMoreKeysKeyboardKey(TypedArray a, Map<String, Object> cache) {
        putColorStateList(a, R.styleable.Keyboard_Key_keyTextColor, "moreKeysKeyboardKeyTextColor", cache);
    }

    /** The more keys panel's background at the edges of the screen and in the middle. */
    public static void readMoreKeysContainerView(TypedArray a, Map<String, Object> cache) {
        // Stored under the attribute's own name, unlike the other keys, which carry no styleable
        // prefix.
        putResourceId(a, R.styleable.MoreKeysContainerView_android_background, "android_background", cache);
        putResourceId(a, R.styleable.MoreKeysContainerView_keyPreviewBGLeft, "keyPreviewBGLeft", cache);
        putResourceId(a, R.styleable.MoreKeysContainerView_keyPreviewBGRight, "keyPreviewBGRight", cache);
        putResourceId(a, R.styleable.MoreKeysContainerView_keyPreviewBGSingle, "keyPreviewBGSingle", cache);
        putResourceId(a, R.styleable.MoreKeysContainerView_keyPreviewBGMiddle, "keyPreviewBGMiddle", cache);
    }

    /**
     * SuggestionStripView styleable: the strip background's resource id and the colours of the
     * typed word and the auto-corrected word.
     */
    public static void readSuggestionStripView(TypedArray a, Map<String, Object> cache) {
        putResourceId(a, R.styleable.SuggestionStripView_suggestionStripBackground, "suggestionStripBackground", cache);
        putColor(a, R.styleable.SuggestionStripView_colorTypedWord, "colorTypedWord", cache);
        putColor(a, R.styleable.SuggestionStripView_colorAutoCorrect, "colorAutoCorrect", cache);
    }

    private static void putResourceId(TypedArray a, int index, String key, Map<String, Object> cache) {
        if (a.hasValue(index)) {
            // getResourceId returns the default 0 when the value is present but is not a resource
            // reference, such as an inline colour, so 0 can end up stored.
            cache.put(key, a.getResourceId(index, 0));
        }
    }

    private static void putColor(TypedArray a, int index, String key, Map<String, Object> cache) {
        if (a.hasValue(index)) {
            // Because of the hasValue guard, the 0 default is never written for an attribute the
            // style leaves unset.
            cache.put(key, a.getColor(index, 0));
        }
    }

    private static void putColorStateList(TypedArray a, int index, String key, Map<String, Object> cache) {
        if (a.hasValue(index)) {
            // A plain colour value comes back as a ColorStateList with a single state, so the key
            // always holds a list object.
            cache.put(key, a.getColorStateList(index));
        }
    }
}
