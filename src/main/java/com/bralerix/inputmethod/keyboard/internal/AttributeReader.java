/*
 * Merges a row's default flags into each key's flag attribute with a bitwise OR, so row flags can
 * add bits but never clear them; plain int attributes pass through unchanged.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.content.res.TypedArray;

/**
 * Reads a key's flag and int attributes with the defaults of the row the key sits in.
 */
public class AttributeReader {
    private final int rowFlags;

    public AttributeReader(int rowFlags) {
        this.rowFlags = rowFlags;
    }

    /** The key's flags at index added to the row's. */
    public int getFlag(TypedArray a, int index) {
        return a.getInt(index, 0) | rowFlags;
    }

    public int getInt(TypedArray a, int index, int defaultValue) {
        return a.getInt(index, defaultValue);
    }
}
