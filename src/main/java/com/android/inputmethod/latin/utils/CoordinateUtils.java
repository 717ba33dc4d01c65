/*
 * Keeps an (x, y) pair in a two-element int array: index 0 holds x and index 1 holds y. Arrays
 * shorter than two elements fail with an index error.
 */
package com.android.inputmethod.latin.utils;

/**
 * An (x, y) pair kept in an int[2], as getLocationInWindow fills it.
 */
public final class CoordinateUtils {

    private CoordinateUtils() {
    }

    public static int[] newInstance() {
        return new int[2];
    }

    public static int x(int[] coordinates) {
        return coordinates[0];
    }

    public static int y(int[] coordinates) {
        return coordinates[1];
    }
}
