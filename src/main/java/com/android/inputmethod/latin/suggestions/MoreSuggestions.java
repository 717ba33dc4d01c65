/*
 * Lays out the suggestions that did not fit in the strip as keys of a keyboard, so the more-keys
 * view can show them and pick from them. Builder.layout measures each word with the suggestion
 * text size and fills rows from the bottom up, then widens the keys so every row spans the panel.
 * Each key's code encodes the word's index, which MoreSuggestionsView turns back into a
 * suggestion.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;

import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.KeyboardGeometry;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.wa.keyboard.R;
import com.kikatech.inputmethod.SuggestedWords;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-suggestions panel as a keyboard: one key per word that did not fit in the strip.
 */
public class MoreSuggestions extends Keyboard implements KeyboardGeometry {

    /**
     * A word's key code is this base plus the word's index in the suggestions.
     */
    public static final int SUGGESTION_CODE_BASE = 1024;

    /**
     * Key codes point back into this list, so it must be the same list the keys were built from.
     */
    public final SuggestedWords suggestedWords;

    MoreSuggestions(SuggestedWords suggestedWords) {
        this.suggestedWords = suggestedWords;
    }

    /**
     * The panel is centred on the point it is shown at.
     */
    @Override
    public int getDefaultCoordX() {
        return width / 2;
    }

    public static class Builder {

        private final Context context;
        private MoreSuggestions keyboard;

        public Builder(Context context, MoreSuggestionsView view) {
            this.context = context;
        }

        /**
         * Puts the words from fromIndex on into at most maxRows rows of parent's row height, each
         * row no wider than maxWidth; the panel is at least minWidth wide and every row fills it.
         * The first row is the bottom one, nearest the strip.
         */
        public Builder layout(SuggestedWords words, int fromIndex, int maxWidth, int minWidth,
                int maxRows, Keyboard parent) {
            Resources res = context.getResources();
            Paint paint = new Paint();
            paint.setTextSize(res.getDimension(R.dimen.suggestion_word_text_size));
            int padding = res.getDimensionPixelOffset(R.dimen.more_suggestions_key_padding);

            int[] widths = new int[words.size()];
            List<List<Integer>> rows = new ArrayList<>();
            List<Integer> row = null;
            int rowWidth = 0;
            int panelWidth = minWidth;
            for (int i = fromIndex; i < words.size(); i++) {
                // A word is never wider than maxWidth, so a row always has room for at least one
                // word, however long.
                widths[i] = Math.min(maxWidth,
                        (int) paint.measureText(words.getWord(i)) + padding * 2);
                // A word that would overflow the current row starts a new row. Once maxRows rows
                // are full, that word and every word after it are left out.
                if (row == null || rowWidth + widths[i] > maxWidth) {
                    if (rows.size() == maxRows) {
                        break;
                    }
                    row = new ArrayList<>();
                    rows.add(row);
                    rowWidth = 0;
                }
                row.add(i);
                rowWidth += widths[i];
                // The panel takes the width of its widest row. For example, with maxWidth 300 and
                // widths 120, 150 and 80, the rows are [120, 150] and [80], which gives a panel
                // width of 270.
                panelWidth = Math.max(panelWidth, rowWidth);
            }

            keyboard = new MoreSuggestions(words);
            keyboard.width = Math.min(panelWidth, maxWidth);
            keyboard.keyRowHeight = parent.keyRowHeight;
            keyboard.verticalGap = 0;
            // If maxRows is 0, or there are no words from fromIndex on, there are no rows, and the
            // panel has height 0 and no keys.
            keyboard.height = rows.size() * parent.keyRowHeight;
            for (int r = 0; r < rows.size(); r++) {
                List<Integer> indices = rows.get(r);
                int used = 0;
                for (int index : indices) {
                    used += widths[index];
                }
                // The spare width is shared equally among a row's keys. In the example the row
                // [80] gets 190 extra and becomes one key 270 wide. Integer division can leave a
                // row a few pixels short of the panel width.
                int extra = (keyboard.width - used) / indices.size();
                int x = 0;
                // Row 0 gets the largest y, so the first words sit at the bottom of the panel,
                // next to the strip.
                int y = (rows.size() - 1 - r) * parent.keyRowHeight;
                for (int index : indices) {
                    int keyWidth = widths[index] + extra;
                    // The code uses the word's index in the whole list and not in the panel. For
                    // example, the word at index 3 gets the code base plus 3.
                    keyboard.addKey(new Key(words.getWord(index), SUGGESTION_CODE_BASE + index,
                            null, x, y, keyWidth, parent.keyRowHeight));
                    x += keyWidth;
                }
            }
            return this;
        }

        public MoreSuggestions build() {
            // Returns the keyboard from the last call to layout, which is null if layout has not
            // been called.
            return keyboard;
        }
    }
}
