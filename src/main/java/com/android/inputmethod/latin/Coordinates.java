/*
 * Treats a coordinate as real when it is zero or more; any negative value means there is none.
 */
package com.android.inputmethod.latin;

/**
 * Pointer coordinates; negative values are markers for "no coordinate".
 */
public final class Coordinates {

    private Coordinates() {
    }

    public static boolean isValid(int coordinate) {
        return coordinate >= 0;
    }
}
