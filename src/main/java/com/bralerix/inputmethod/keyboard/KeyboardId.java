package com.bralerix.inputmethod.keyboard;

/**
 * What a keyboard is: its shift state.
 */
public class KeyboardId {
    /** 0 off, 1 shifted, 2 automatic shift, 3 locked. */
    public int shiftMode;
}
