/*
 * Callback contract for keyboard input. A press reports onKeyEvent; typing goes through
 * onCodeInput or onTextInput; onKeyState reports the release. Adapter implements every method as a
 * no-op so an implementer can override only what it needs.
 */
package com.bralerix.inputmethod.keyboard;

import com.bralerix.inputmethod.keyboard.key.Key;

/**
 * Receives what the keyboard, its panels and the fun panel type. LatinIME's input logic sits
 * behind the implementation that the keyboard view hands out.
 */
public interface KeyboardActionListener {

    /** A key went down (before any input). */
    void onKeyEvent(int code, Key key, int repeatCount, boolean isSinglePointer);

    /** Types the key with this code; x and y are keyboard coordinates or -1. */
    void onCodeInput(int code, int x, int y, boolean isKeyRepeat);

    /** Types a key with code -4 together with its output text. */
    void onCodeInput(int code, String text, int x, int y, boolean isKeyRepeat);

    /** Commits text as it is. */
    void onTextInput(String text);

    /** A key went up. */
    void onKeyState(int code, boolean withSliding);

    /**
     * Interface fields are static and final, so this one no-op Adapter is shared by every caller
     * that must hold a listener but wants no effect.
     */
    KeyboardActionListener EMPTY_LISTENER = new Adapter();

    class Adapter implements KeyboardActionListener {
        @Override
        public void onKeyEvent(int code, Key key, int repeatCount, boolean isSinglePointer) {
        }

        @Override
        public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        }

        @Override
        public void onCodeInput(int code, String text, int x, int y, boolean isKeyRepeat) {
        }

        @Override
        public void onTextInput(String text) {
        }

        @Override
        public void onKeyState(int code, boolean withSliding) {
        }
    }
}
