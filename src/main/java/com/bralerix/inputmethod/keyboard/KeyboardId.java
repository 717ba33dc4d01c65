package com.bralerix.inputmethod.keyboard;

/**
 * What a keyboard is: its mode (KeyboardBuilder.MODE_*) and its shift state.
 */
public class KeyboardId {
    /** 0 off, 1 shifted. */
    public int shiftMode;
    public int mode;
}
