/*
 * Stores the slot passed to setPosition in one static field shared by the whole process.
 */
package com.bralerix.inputmethod.keyboard.ui.util;

/**
 * The strip slot of the word picked last.
 */
public class WordPosition {

    private static int position;

    public static void setPosition(int slot) {
        position = slot;
    }
}
