package com.bralerix.inputmethod.keyboard.internal;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.android.inputmethod.latin.utils.ResourceUtils;

/**
 * Key drawing attributes of a view style, a keyboard or a single key. A size is either px
 * (letterSize, labelSize) or a ratio of the key height; 0, null or an unset colour means "not
 * given", so KeyDrawParams keeps the value it had.
 */
public class KeyAttributes {
    public Typeface typeface;
    public float letterSize;
    public float letterRatio;
    public float labelSize;
    public float labelRatio;
    public float largeLetterRatio;
    public float hintLetterRatio;
    public float hintLabelRatio;
    public ColorStateList textColor;
    public ColorStateList functionalTextColor;
    public int hintLetterColor;

    /**
     * Reads the Keyboard_Key styleable. The typeface and the two text colours given here stand in
     * for the ones the array leaves out (each may be null).
     */
    public static KeyAttributes fromTypedArray(TypedArray a, Typeface defaultTypeface,
            ColorStateList defaultTextColor, ColorStateList defaultFunctionalTextColor) {
        KeyAttributes attrs = new KeyAttributes();
        attrs.typeface = a.hasValue(6) ? Typeface.defaultFromStyle(a.getInt(6, Typeface.NORMAL))
                : defaultTypeface;
        attrs.textColor = a.hasValue(7) ? a.getColorStateList(7) : defaultTextColor;
        attrs.functionalTextColor = a.hasValue(8) ? a.getColorStateList(8)
                : defaultFunctionalTextColor;
        attrs.hintLetterColor = a.getColor(9, 0);
        if (a.hasValue(19)) {
            if (ResourceUtils.isFractionValue(a.peekValue(19))) {
                attrs.letterRatio = a.getFraction(19, 1, 1, 0);
            } else {
                attrs.letterSize = a.getDimension(19, 0);
            }
        }
        if (a.hasValue(20)) {
            if (ResourceUtils.isFractionValue(a.peekValue(20))) {
                attrs.labelRatio = a.getFraction(20, 1, 1, 0);
            } else {
                attrs.labelSize = a.getDimension(20, 0);
            }
        }
        attrs.largeLetterRatio = ResourceUtils.getFraction(a, 21, 0);
        attrs.hintLetterRatio = ResourceUtils.getFraction(a, 22, 0);
        attrs.hintLabelRatio = ResourceUtils.getFraction(a, 23, 0);
        return attrs;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }
}
