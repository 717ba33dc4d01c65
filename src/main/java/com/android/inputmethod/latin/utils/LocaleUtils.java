/*
 * Builds a Locale from an underscore-separated subtype key with no checks, so any key with one to
 * three parts gives a Locale.
 */
package com.android.inputmethod.latin.utils;

import java.util.Locale;

/**
 * Locales from the subtype locale strings.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * "ll", "ll_CC" or "ll_CC_variant". The parts are not checked, so keys such as "sr_latin",
     * "kur_ckb", "sd_pk" or "bak" also give a Locale.
     */
    public static Locale constructLocaleFromString(String localeString) {
        // The split limit of 3 keeps any further underscores in the variant. For example,
        // "sr_latin" gives language "sr" and country "latin", and "a_b_c_d" gives variant "c_d".
        final String[] parts = localeString.split("_", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
