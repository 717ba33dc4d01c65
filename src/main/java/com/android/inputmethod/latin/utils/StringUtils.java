/*
 * Builds strings by code point rather than by char, so characters outside the BMP such as emoji
 * are never split.
 */
package com.android.inputmethod.latin.utils;

import java.util.Locale;

/**
 * Code point aware string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String newSingleCodePointString(int codePoint) {
        // Character.toChars gives two chars for a supplementary code point and throws
        // IllegalArgumentException for an invalid one.
        return new String(Character.toChars(codePoint));
    }

    /**
     * "en" gives "En"; the rest of the string is left as it is.
     */
    public static String capitalizeFirstCodePoint(String s, Locale locale) {
        if (s.length() <= 1) {
            return s.toUpperCase(locale);
        }
        // The cut comes after the first code point, so a leading surrogate pair is uppercased
        // whole. Uppercasing for the locale can change the length; "ß" becomes "SS", for example.
        final int cutoff = s.offsetByCodePoints(0, 1);
        return s.substring(0, cutoff).toUpperCase(locale) + s.substring(cutoff);
    }
}
