/*
 * Reads a key style's drawing attributes out of a TypedArray into public fields that
 * KeyDrawParams.update later merges over its current values. The typeface and the two text colours
 * fall back to defaults given by the caller. Each text size lands in either its px field or its
 * ratio field, never both. The remaining ratios and the hint colour default to 0, meaning not
 * given.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.wa.keyboard.R;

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
        // keyTypeface holds a style int such as Typeface.NORMAL, which is turned into the
        // default-family typeface of that style.
        attrs.typeface = a.hasValue(R.styleable.Keyboard_Key_keyTypeface)
                ? Typeface.defaultFromStyle(a.getInt(R.styleable.Keyboard_Key_keyTypeface, Typeface.NORMAL))
                : defaultTypeface;
        attrs.textColor = a.hasValue(R.styleable.Keyboard_Key_keyTextColor)
                ? a.getColorStateList(R.styleable.Keyboard_Key_keyTextColor) : defaultTextColor;
        attrs.functionalTextColor = a.hasValue(R.styleable.Keyboard_Key_functionalTextColor)
                ? a.getColorStateList(R.styleable.Keyboard_Key_functionalTextColor)
                : defaultFunctionalTextColor;
        // An unset colour reads as 0, which KeyDrawParams.update treats as not given, so 0 itself
        // never overrides an earlier hint colour.
        attrs.hintLetterColor = a.getColor(R.styleable.Keyboard_Key_keyHintLetterColor, 0);
        if (a.hasValue(R.styleable.Keyboard_Key_keyLetterSize)) {
            // A fraction is read with base 1, so it comes back as the raw ratio that is later
            // multiplied by the key height: 50% gives 0.5. A dimension comes back in px.
            if (ResourceUtils.isFractionValue(a.peekValue(R.styleable.Keyboard_Key_keyLetterSize))) {
                attrs.letterRatio = a.getFraction(R.styleable.Keyboard_Key_keyLetterSize, 1, 1, 0);
            } else {
                attrs.letterSize = a.getDimension(R.styleable.Keyboard_Key_keyLetterSize, 0);
            }
        }
        if (a.hasValue(R.styleable.Keyboard_Key_keyLabelSize)) {
            if (ResourceUtils.isFractionValue(a.peekValue(R.styleable.Keyboard_Key_keyLabelSize))) {
                attrs.labelRatio = a.getFraction(R.styleable.Keyboard_Key_keyLabelSize, 1, 1, 0);
            } else {
                attrs.labelSize = a.getDimension(R.styleable.Keyboard_Key_keyLabelSize, 0);
            }
        }
        // These three are ratios only; an absent attribute gives 0, which leaves the matching
        // draw-params size unchanged.
        attrs.largeLetterRatio = ResourceUtils.getFraction(a, R.styleable.Keyboard_Key_keyLargeLetterRatio, 0);
        attrs.hintLetterRatio = ResourceUtils.getFraction(a, R.styleable.Keyboard_Key_keyHintLetterRatio, 0);
        attrs.hintLabelRatio = ResourceUtils.getFraction(a, R.styleable.Keyboard_Key_keyHintLabelRatio, 0);
        return attrs;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }
}
