package com.bralerix.inputmethod.keyboard;

/**
 * A panel keyboard that places its default key under the finger.
 */
public interface KeyboardGeometry {
    /** x of the default key in the panel, px. */
    int getDefaultCoordX();
}
