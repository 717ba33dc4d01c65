/*
 * Models one key: its fixed label, code, output text, y and height, plus mutable layout state (x,
 * width, insets, flags, background, more keys) and touch state (pressed, on). Layout code sets the
 * mutable parts after construction. Drawing code asks selectTypeface and selectTextSize to pick a
 * font and size from a KeyDrawParams according to the label flags. The copy constructor links a
 * copy to its source through getParentKey.
 */
package com.bralerix.inputmethod.keyboard.key;

import android.graphics.Typeface;

import com.bralerix.inputmethod.keyboard.internal.KeyAttributes;
import com.bralerix.inputmethod.keyboard.internal.KeyDrawParams;

/**
 * One key of a keyboard: what it shows and types, where it sits (keyboard px) and its state.
 * Codes: letters and symbols are their code point; -7 shift, -5 delete, -4 output text, -13 none,
 * -2 symbols, -3 letters, -11 emoji.
 */
public class Key {

    // Label flags, the values of the keyLabelFlags attribute.
    public static final int LABEL_FLAGS_ALIGN_LEFT = 0x1;
    public static final int LABEL_FLAGS_ALIGN_RIGHT = 0x2;
    private static final int LABEL_FLAGS_FONT_NORMAL = 0x10;
    private static final int LABEL_FLAGS_FONT_MONO_SPACE = 0x20;
    /**
     * Bits 6 to 8 choose which KeyDrawParams size a label follows; the four values below are
     * compared as a whole after masking, not tested bit by bit.
     */
    private static final int LABEL_FLAGS_FOLLOW_KEY_TEXT_RATIO_MASK = 0x1c0;
    private static final int LABEL_FLAGS_FOLLOW_KEY_LARGE_LETTER_RATIO = 0x40;
    private static final int LABEL_FLAGS_FOLLOW_KEY_LETTER_RATIO = 0x80;
    private static final int LABEL_FLAGS_FOLLOW_KEY_LABEL_RATIO = 0xc0;
    private static final int LABEL_FLAGS_FOLLOW_KEY_HINT_LABEL_RATIO = 0x140;
    public static final int LABEL_FLAGS_AUTO_X_SCALE = 0x4000;
    public static final int LABEL_FLAGS_PRESERVE_CASE = 0x8000;
    public static final int LABEL_FLAGS_DISABLE_HINT_LABEL = 0x40000000;

    // Background types, as KeyboardLayoutResolver maps them.
    public static final int BACKGROUND_TYPE_EMPTY = 0;
    public static final int BACKGROUND_TYPE_NORMAL = 1;
    public static final int BACKGROUND_TYPE_FUNCTIONAL = 2;
    public static final int BACKGROUND_TYPE_ACTION = 3;
    public static final int BACKGROUND_TYPE_STICKY_OFF = 4;
    public static final int BACKGROUND_TYPE_STICKY_ON = 5;
    public static final int BACKGROUND_TYPE_SPACE = 6;

    private final String label;
    private final int code;
    private final String outputText;
    /**
     * x and width stay mutable so layout can shift and stretch a key after it is built; y and
     * height are fixed at construction.
     */
    private int x;
    private final int y;
    private int width;
    private final int height;

    private int labelFlags;
    /**
     * A new key has a normal background until layout sets another type.
     */
    private int backgroundType = BACKGROUND_TYPE_NORMAL;
    private String[] moreKeys;
    private int visualInsetsLeft;
    private int visualInsetsRight;
    private boolean outputTextWithCode;

    /** The key this one was copied from. */
    private Key parentKey;

    /**
     * The copy constructor does not carry touch state over, so a copy always starts released and
     * off.
     */
    private boolean pressed;
    private boolean on;

    public Key(String label, int code, String outputText, int x, int y, int width, int height) {
        this.label = label;
        this.code = code;
        this.outputText = outputText;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * A copy that reports the original as its parent key, so invalidating the copy redraws the
     * original.
     */
    public Key(Key other) {
        this(other.label, other.code, other.outputText, other.x, other.y, other.width, other.height);
        labelFlags = other.labelFlags;
        backgroundType = other.backgroundType;
        // The copy shares the source's moreKeys array, so changing its elements affects both keys;
        // setMoreKeys on either key only replaces that key's own reference.
        moreKeys = other.moreKeys;
        visualInsetsLeft = other.visualInsetsLeft;
        visualInsetsRight = other.visualInsetsRight;
        outputTextWithCode = other.outputTextWithCode;
        parentKey = other;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    public String getOutputText() {
        return outputText;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    /** Left edge of the drawn key, after the visual inset. */
    public int getDrawX() {
        // Example: x 100, width 60 and insets of 5 left and 3 right give a drawn key starting at
        // 105 that is 52 px wide; the x and width fields themselves are left as they are.
        return x + visualInsetsLeft;
    }

    /** Width of the drawn key, without the visual insets. */
    public int getDrawWidth() {
        return width - visualInsetsLeft - visualInsetsRight;
    }

    public void setVisualInsets(int left, int right) {
        visualInsetsLeft = left;
        visualInsetsRight = right;
    }

    /** The key's own text sizes: no layout gives a key any, so always null. */
    public KeyAttributes getVisualAttributes() {
        return null;
    }

    public int getLabelFlags() {
        return labelFlags;
    }

    public void setLabelFlags(int labelFlags) {
        this.labelFlags = labelFlags;
    }

    /** 0 empty, 1 normal, 2 functional, 3 action, 4 stickyOff, 5 stickyOn, 6 space. */
    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public boolean isBackgroundHidden() {
        return backgroundType == BACKGROUND_TYPE_EMPTY;
    }

    /** Labels of the long-press keys, or null. */
    public String[] getMoreKeys() {
        return moreKeys;
    }

    public void setMoreKeys(String[] moreKeys) {
        this.moreKeys = moreKeys;
    }

    /** Output text goes through onCodeInput with the code (keyboards that support multi-code keys). */
    public boolean isOutputTextWithCode() {
        return outputTextWithCode;
    }

    public void setOutputTextWithCode(boolean outputTextWithCode) {
        this.outputTextWithCode = outputTextWithCode;
    }

    /** A key without a code of its own (-13) is left to the input board to handle. */
    public boolean isHandledByBoard() {
        // InputBoardController.handleMoreKey handles such keys for the board: it types the key's
        // output text, or its label when there is none.
        return code == -13;
    }

    public Key getParentKey() {
        return parentKey;
    }

    public void onPressed() {
        pressed = true;
    }

    public void onReleased() {
        pressed = false;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

    public Typeface selectTypeface(KeyDrawParams params) {
        // The font flags are checked in order, so when both the normal and the monospace bits are
        // set the default typeface wins. With neither bit set, the params' typeface is used, which
        // may come from a style.
        if ((labelFlags & LABEL_FLAGS_FONT_NORMAL) != 0) {
            return Typeface.DEFAULT;
        }
        if ((labelFlags & LABEL_FLAGS_FONT_MONO_SPACE) != 0) {
            return Typeface.MONOSPACE;
        }
        return params.typeface;
    }

    /**
     * The size a follow-ratio flag names; otherwise the letter size for a one code point label and
     * the label size for longer ones.
     */
    public float selectTextSize(KeyDrawParams params) {
        // Example: labelFlags 0x4080 masks to 0x80, so the letter size is used; 0x4000 masks to 0
        // and falls through to the label-length rule.
        switch (labelFlags & LABEL_FLAGS_FOLLOW_KEY_TEXT_RATIO_MASK) {
            case LABEL_FLAGS_FOLLOW_KEY_LARGE_LETTER_RATIO:
                return params.largeLetterSize;
            case LABEL_FLAGS_FOLLOW_KEY_LETTER_RATIO:
                return params.textSize;
            case LABEL_FLAGS_FOLLOW_KEY_LABEL_RATIO:
                return params.labelSize;
            case LABEL_FLAGS_FOLLOW_KEY_HINT_LABEL_RATIO:
                return params.hintLabelSize;
            default:
                // Code points are counted, not chars, so an emoji stored as a surrogate pair still
                // counts as one and gets the letter size. A null label gets the label size.
                return label != null && label.codePointCount(0, label.length()) == 1
                        ? params.textSize : params.labelSize;
        }
    }
}
