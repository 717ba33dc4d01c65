/*
 * Turns a hex emoji spec into an EmojiKey placed at its cell in the emoji grid. The cell size is
 * cached in static fields on the first load: display width divided by the column count, and a
 * dimension resource for the height. It stays cached until clean() resets it, and the next load
 * works it out again.
 */
package com.bralerix.inputmethod.keyboard.ui.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bralerix.inputmethod.keyboard.emoji.EmojiKey;
import com.bralerix.inputmethod.keyboard.ui.model.fun.EmojiModel;
import com.bralerix.wa.keyboard.R;

/**
 * Builds emoji keys from hex code point specs and lays them out in the emoji grid.
 */
public final class EmojiDataLoader {

    /**
     * Cell size of the emoji grid in px, worked out at the first load after clean().
     */
    private static int sKeyWidth;
    private static int sKeyHeight;

    private EmojiDataLoader() {
    }

    public static int getEmojiColumnCount() {
        return EmojiModel.DEFAULT_COLUMN_COUNT;
    }

    /**
     * hex: code points joined by "_"; index: the key's place in its category; kind: EmojiKey.kind.
     * Returns null for a spec that is not hex.
     */
    public static EmojiKey loadEmojiKey(Resources res, Drawable icon, String hex, int index, int kind) {
        StringBuilder text = new StringBuilder();
        // Ends as the last code point parsed, which becomes the key code for a single emoji.
        int code = 0;
        try {
            for (String part : hex.split("_")) {
                code = Integer.parseInt(part, 16);
                text.appendCodePoint(code);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // More than one code point makes a sequence: its text is also passed as the key's output,
        // and -4 is passed instead of a code.
        boolean sequence = text.codePointCount(0, text.length()) > 1;
        if (sKeyWidth == 0) {
            // e.g. a 1080 px wide display with 8 columns gives cells 135 px wide.
            sKeyWidth = res.getDisplayMetrics().widthPixels / getEmojiColumnCount();
            sKeyHeight = res.getDimensionPixelSize(R.dimen.fun_emoji_item_height);
        }
        // Cells are filled row by row; with 8 columns, index 10 is row 1, column 2.
        int column = index % getEmojiColumnCount();
        int row = index / getEmojiColumnCount();
        return new EmojiKey(icon, text.toString(), sequence ? text.toString() : null, 0,
                sequence ? -4 : code, hex, column * sKeyWidth, row * sKeyHeight, sKeyWidth,
                sKeyHeight, kind, 0, res);
    }

    public static void clean() {
        sKeyWidth = 0;
        sKeyHeight = 0;
    }
}
