/*
 * Immutable pair of strings set once in the constructor; getLocale and getLocaleString return the
 * same field, and neither string is checked for null or format.
 */
package com.bralerix.subtype;

/**
 * One keyboard subtype: its locale string ("en_US", "zz" for no language) and its layout id
 * ("qwerty", "bepo"...).
 */
public class InputSubtype {
    private final String localeString;
    private final String layoutName;

    public InputSubtype(String localeString, String layoutName) {
        this.localeString = localeString;
        this.layoutName = layoutName;
    }

    /**
     * The locale string, e.g. "en_US"; the same value as getLocaleString.
     */
    public String getLocale() {
        return localeString;
    }

    public String getLocaleString() {
        return localeString;
    }

    public String getLayoutName() {
        return layoutName;
    }
}
