/*
 * Reads styled attributes only when their stored type matches the type asked for, and falls back
 * to the default otherwise, so a wrongly typed value is not converted. Also gives the full
 * keyboard width as the screen width.
 */
package com.android.inputmethod.latin.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Typed reads of styled attributes and resource values.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static boolean isFractionValue(TypedValue v) {
        return v.type == TypedValue.TYPE_FRACTION;
    }

    private static boolean isIntegerValue(TypedValue v) {
        // TypedValue groups every int-like type (decimal, hex, boolean, color) between
        // TYPE_FIRST_INT and TYPE_LAST_INT, so all of them count as integers here.
        return v.type >= TypedValue.TYPE_FIRST_INT && v.type <= TypedValue.TYPE_LAST_INT;
    }

    /**
     * The int (or enum/flag) value at index, else defValue.
     */
    public static int getEnumValue(TypedArray a, int index, int defValue) {
        // peekValue returns null for an attribute that is not set, which leads to the default.
        final TypedValue value = a.peekValue(index);
        if (value == null || !isIntegerValue(value)) {
            return defValue;
        }
        return a.getInt(index, defValue);
    }

    /**
     * The fraction at index (of base 1), else defValue.
     */
    public static float getFraction(TypedArray a, int index, float defValue) {
        final TypedValue value = a.peekValue(index);
        if (value == null || !isFractionValue(value)) {
            return defValue;
        }
        // With base and pbase both 1, "50%" and "50%p" both give 0.5.
        return a.getFraction(index, 1, 1, defValue);
    }

    /**
     * The full keyboard width in px: the screen width.
     */
    public static int getDefaultKeyboardWidth(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }
}
