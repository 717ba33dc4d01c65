/*
 * Builds a styled copy of a string. One colour span and one base size span cover the whole text,
 * then each code point whose Unicode category is OTHER_SYMBOL gets its own size span, so emoji
 * draw at a size separate from the surrounding letters.
 */
package com.bralerix.inputmethod.keyboard.emoji;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Renders text for the strip and the emoji palette: all of it in the given colour and size, emoji
 * characters at the emoji size.
 */
public class EmojiRenderer {

    private static final EmojiRenderer INSTANCE = new EmojiRenderer();

    public static EmojiRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * @param emojiSize size in px of each emoji
     * @param textSize  size in px of the other characters
     */
    public CharSequence render(String text, int emojiSize, float textSize, int textColor) {
        SpannableString rendered = new SpannableString(text);
        // Colour covers every character, emoji included.
        rendered.setSpan(new ForegroundColorSpan(textColor), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The cast truncates textSize to whole pixels, so 14.8 becomes 14.
        rendered.setSpan(new AbsoluteSizeSpan((int) textSize), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Steps by code point, not by char. A surrogate pair such as U+1F44D therefore gets one
        // span covering both of its chars, from i to i + 2.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int end = i + Character.charCount(codePoint);
            if (Character.getType(codePoint) == Character.OTHER_SYMBOL) {
                rendered.setSpan(new AbsoluteSizeSpan(emojiSize), i, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        return rendered;
    }
}
