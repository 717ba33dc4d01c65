/*
 * A plain holder that KeyboardBuilder fills with sizes in px and with keys in the order the layout
 * lists them. KeyDetector scans getKeys in that order. buildMoreKeys leaves keyAttributes null.
 */
package com.bralerix.inputmethod.keyboard;

import com.bralerix.inputmethod.keyboard.internal.KeyAttributes;
import com.bralerix.inputmethod.keyboard.key.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * A built keyboard: its keys and sizes in px. KeyboardBuilder makes one from a layout file.
 */
public class Keyboard {
    public int width;
    public int height;
    /** Row height; a key is keyRowHeight - verticalGap high. */
    public int keyRowHeight;
    public int verticalGap;
    public KeyboardId keyboardId = new KeyboardId();
    /** Keyboard-wide key drawing attributes, applied after the view's; may be null. */
    public KeyAttributes keyAttributes;

    private final List<Key> keys = new ArrayList<>();

    public Keyboard() {
    }

    public void addKey(Key key) {
        keys.add(key);
    }

    public List<Key> getKeys() {
        // Returns the live list rather than a copy, so adding through it changes the keyboard and
        // the keys KeyDetector scans.
        return keys;
    }

    /** The first key with this code, or null. */
    public Key getKey(int code) {
        for (Key key : keys) {
            if (key.getCode() == code) {
                return key;
            }
        }
        return null;
    }

    public boolean hasKey(Key key) {
        // Matches through the list's contains, that is, by Key.equals.
        return keys.contains(key);
    }
}
