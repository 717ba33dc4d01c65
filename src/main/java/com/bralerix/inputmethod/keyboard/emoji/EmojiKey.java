/*
 * Keyboard key for one emoji cell, carrying what the fun panel and the skin-tone popup need: the
 * icon, the code point spec, the key's position in the skin-tone table and a style flag. The label
 * doubles as the emoji's text. getText, getString and the fallback of getLegacyText all return it,
 * while getInt exposes the key code through the DataItem interface.
 */
package com.bralerix.inputmethod.keyboard.emoji;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

/**
 * One emoji of the fun panel. A single code point keeps it as its key code; a sequence (flags)
 * has code -4 and goes out as its output text.
 */
public class EmojiKey extends Key implements FunItemModel.DataItem {
    /**
     * 1 for an emoji, 4 for the style tip row, 0 unknown.
     */
    public int kind;
    private final Drawable mIcon;
    private final String mHexCode;
    private final int mEmojiIndex;
    private final int mStyleFlag;

    /**
     * labelResId, when not 0, replaces label; hexCode is the code point spec ("1F44D",
     * "1F1FA_1F1F8").
     */
    public EmojiKey(Drawable icon, String label, String outputText, int labelResId, int code,
            String hexCode, int x, int y, int width, int height, int kind, int styleFlag,
            Resources res) {
        // res is read only when labelResId is not 0, so it may be null otherwise.
        super(labelResId != 0 ? res.getString(labelResId) : label, code, outputText, x, y, width, height);
        mIcon = icon;
        mHexCode = hexCode;
        // Looked up once. A hexCode absent from EmojiUtils.EMOJI_CODES, such as a sequence written
        // with an underscore, yields -1.
        mEmojiIndex = EmojiUtils.indexOf(hexCode);
        this.kind = kind;
        mStyleFlag = styleFlag;
    }

    public boolean hasIcon() {
        return mIcon != null;
    }

    /**
     * Index in EmojiUtils.EMOJI_CODES, -1 when the emoji takes no skin tone.
     */
    public int getEmojiIndex() {
        return mEmojiIndex;
    }

    public int getStyleFlag() {
        return mStyleFlag;
    }

    public String getHexCode() {
        return mHexCode;
    }

    public String getText() {
        return getLabel();
    }

    /**
     * The text sent for a key with code -4.
     */
    public String getLegacyText() {
        // Prefers the output text, which sequences carry, and falls back to the label when that is
        // null.
        return getOutputText() != null ? getOutputText() : getText();
    }

    @Override
    public int getInt() {
        return getCode();
    }

    @Override
    public String getString() {
        return getText();
    }
}
