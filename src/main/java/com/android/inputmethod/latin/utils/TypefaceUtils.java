/*
 * Measures how wide text is drawn with a given Paint.
 */
package com.android.inputmethod.latin.utils;

import android.graphics.Paint;

/**
 * Text measuring.
 */
public final class TypefaceUtils {

    private TypefaceUtils() {
    }

    /**
     * Width in px of text drawn with paint, at the paint's size and text scale.
     */
    public static float getStringWidth(String text, Paint paint) {
        return paint.measureText(text);
    }
}
