/*
 * Holds the text sizes, typeface and colours keys are drawn with, resolved by layering
 * KeyAttributes over the current values. A keyboard-wide instance is updated in place with each
 * style's attributes, and copyFor derives a per-key instance without touching the shared one. Any
 * field an attribute leaves unset keeps its previous value.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;

import com.bralerix.inputmethod.keyboard.Keyboard;

/**
 * The resolved text sizes (px), typeface and colours keys are drawn with.
 */
public class KeyDrawParams {
    public Typeface typeface = Typeface.DEFAULT;
    /** Letter size: labels of one code point. */
    public float textSize;
    public float labelSize;
    public float largeLetterSize;
    public float hintLetterSize;
    public float hintLabelSize;
    public ColorStateList textColor = ColorStateList.valueOf(Color.BLACK);
    public ColorStateList functionalTextColor;
    public int hintLetterColor = Color.GRAY;
    public int alpha = 255;

    public KeyDrawParams() {
    }

    /**
     * The colour lists and typeface are copied by reference; update only reassigns these fields,
     * so the source is never changed through the copy.
     */
    private KeyDrawParams(KeyDrawParams other) {
        typeface = other.typeface;
        textSize = other.textSize;
        labelSize = other.labelSize;
        largeLetterSize = other.largeLetterSize;
        hintLetterSize = other.hintLetterSize;
        hintLabelSize = other.hintLabelSize;
        textColor = other.textColor;
        functionalTextColor = other.functionalTextColor;
        hintLetterColor = other.hintLetterColor;
        alpha = other.alpha;
    }

    /**
     * Takes over what attrs gives, ratios scaled by keyHeight; a null attrs changes nothing.
     */
    public void update(int keyHeight, KeyAttributes attrs, Keyboard keyboard) {
        if (attrs == null) {
            return;
        }
        if (attrs.typeface != null) {
            typeface = attrs.typeface;
        }
        textSize = selectSize(attrs.letterSize, attrs.letterRatio, keyHeight, textSize);
        labelSize = selectSize(attrs.labelSize, attrs.labelRatio, keyHeight, labelSize);
        // The large letter and hint sizes come only from ratios, so a px size of 0 is passed to
        // let the ratio or the current value decide.
        largeLetterSize = selectSize(0, attrs.largeLetterRatio, keyHeight, largeLetterSize);
        hintLetterSize = selectSize(0, attrs.hintLetterRatio, keyHeight, hintLetterSize);
        hintLabelSize = selectSize(0, attrs.hintLabelRatio, keyHeight, hintLabelSize);
        if (attrs.textColor != null) {
            textColor = attrs.textColor;
        }
        if (attrs.functionalTextColor != null) {
            functionalTextColor = attrs.functionalTextColor;
        }
        if (attrs.hintLetterColor != 0) {
            hintLetterColor = attrs.hintLetterColor;
        }
    }

    /** A copy updated with a key's own attributes. */
    public KeyDrawParams copyFor(int keyHeight, KeyAttributes attrs, Keyboard keyboard) {
        KeyDrawParams params = new KeyDrawParams(this);
        params.update(keyHeight, attrs, keyboard);
        return params;
    }

    /**
     * A px size wins over a ratio, a ratio is scaled by the key height, and with neither the
     * current value stays. Example: size 0, ratio 0.4 and keyHeight 150 give 60 px.
     */
    private static float selectSize(float size, float ratio, int keyHeight, float current) {
        if (size > 0) {
            return size;
        }
        return ratio > 0 ? ratio * keyHeight : current;
    }
}
