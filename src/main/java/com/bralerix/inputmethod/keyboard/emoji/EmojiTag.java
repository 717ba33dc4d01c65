/*
 * Value object set as the tag of each cell in the skin-tone popup. The click listener reads it to
 * tell which emoji and tone was tapped and to reach the grid cell behind the popup.
 */
package com.bralerix.inputmethod.keyboard.emoji;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Tag of one cell in the skin-tone popup: the emoji, the chosen tone code and the grid cell that
 * opened the popup.
 */
public class EmojiTag {
    public final EmojiKey key;
    /**
     * Skin-tone code point, or EmojiUtils.PLAIN_TONE_CODE for the emoji without a tone.
     */
    public final int code;
    public final boolean forceShow;
    /**
     * A weak reference, so the tag held by a popup cell does not keep the grid view reachable on
     * its own.
     */
    public final WeakReference<View> viewRef;
    /**
     * Drawable of this variant; 0, as the variants are drawn as text.
     */
    public int iconResId;

    public EmojiTag(EmojiKey key, int code, View gridView, boolean forceShow) {
        this.key = key;
        this.code = code;
        this.viewRef = new WeakReference<>(gridView);
        this.forceShow = forceShow;
    }
}
