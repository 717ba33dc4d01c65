/*
 * Static helpers the suggestion strip calls while it builds and styles its word slots. init caches
 * two ThemeManager colours in static fields. setWordStyle and setDividerStyle read those fields,
 * so init must run first or both use 0. The other helpers place a word in its slot, add its spans,
 * set its weight, and attach a hint drawable while fitting the text to a width.
 */
package com.bralerix.inputmethod.keyboard.ui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.helper.TextFitUtils;
import com.bralerix.theme.ThemeManager;
import com.kikatech.inputmethod.SuggestedWords;

/**
 * Layout and style helpers of the suggestion strip.
 */
public class ViewHelper {

    private static final String MORE_SUGGESTIONS_HINT = "\u2026";
    // Display mode flags (styleable SuggestionStripView index 0) for the best completion.
    private static final int FLAG_BOLD = 0x01;
    private static final int FLAG_UNDERLINE = 0x02;

    /**
     * Set only by init, shared by every strip, and 0 until init runs.
     */
    private static int typedWordColor;
    private static int autoCorrectColor;

    /**
     * Reads the theme colours of the strip; called before the word views are built.
     */
    public static void init() {
        typedWordColor = ThemeManager.getInstance().getColor("colorTypedWord", 0);
        autoCorrectColor = ThemeManager.getInstance().getColor("colorAutoCorrect", 0);
    }

    /**
     * A "…" drawn in color, put under the centre word when more suggestions exist.
     */
    public static Drawable getMoreSuggestionsHint(Resources res, float textSize, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(color);
        Rect bounds = new Rect();
        paint.getTextBounds(MORE_SUGGESTIONS_HINT, 0, 1, bounds);
        // Bounds are ints, so round(w + 0.5) is w + 1, e.g. 7 gives 8; the minimum of 1 keeps
        // createBitmap from getting a zero size, which it rejects.
        int width = Math.max(1, Math.round(bounds.width() + 0.5f));
        int height = Math.max(1, Math.round(bounds.height() + 0.5f));
        // The bitmap is one and a half times the text height plus one row, e.g. height 8 gives 13
        // rows, leaving room below the baseline drawn at y = height.
        Bitmap buffer = Bitmap.createBitmap(width, height * 3 / 2 + 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(buffer);
        // With centre alignment, x = width / 2 puts the text in the middle of the bitmap.
        canvas.drawText(MORE_SUGGESTIONS_HINT, width / 2, height, paint);
        return new BitmapDrawable(res, buffer);
    }

    /**
     * Sets the LinearLayout weight of a view already added to its container; the weight alone
     * decides its width.
     */
    public static void setLayoutWeight(View view, float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Width 0 with a weight makes LinearLayout split the free space by weight; the cast throws
        // unless the view's params are LinearLayout params.
        params.width = 0;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.weight = weight;
        view.setLayoutParams(params);
    }

    /**
     * The typed word (index 0) takes the centre slot, the next word the slot left of it, then
     * right, and so on outwards.
     */
    public static int getPositionInStrip(int index, SuggestedWords words, int wordCount) {
        // Worked: wordCount 5 gives centre 2, so index 0 goes to slot 2, 1 to 1, 2 to 3, 3 to 0
        // and 4 to 4.
        int center = wordCount / 2;
        int offset = (index + 1) / 2;
        return index % 2 == 1 ? center - offset : center + offset;
    }

    /**
     * The word at index; the best completion (index 1) is bold and/or underlined as displayMode
     * says.
     */
    public static CharSequence getStyledWord(SuggestedWords words, int index, int displayMode) {
        String word = words.getWord(index);
        // Other indexes, or a mode with neither flag, get the plain word; e.g. mode 0x02 on index
        // 1 gets only the underline, and mode 0x03 gets both spans.
        if (index != 1 || (displayMode & (FLAG_BOLD | FLAG_UNDERLINE)) == 0) {
            return word;
        }
        SpannableString styled = new SpannableString(word);
        if ((displayMode & FLAG_BOLD) != 0) {
            styled.setSpan(new StyleSpan(Typeface.BOLD), 0, word.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if ((displayMode & FLAG_UNDERLINE) != 0) {
            styled.setSpan(new UnderlineSpan(), 0, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }

    /**
     * Colours a word in its slot (emphasized words in the auto-correct colour) and scales its
     * text horizontally.
     */
    public static void setWordStyle(TextView word, int position, SuggestedWords words,
            boolean emphasized, float scale) {
        // The colours come from init's cache; only emphasis and scale change the result.
        word.setTextColor(emphasized ? autoCorrectColor : typedWordColor);
        word.setTextScaleX(scale);
    }

    public static void setDividerStyle(ImageView divider) {
        divider.setBackgroundColor(autoCorrectColor);
    }

    /**
     * Width inside the container's padding; 0 before its first layout.
     */
    public static int getContainerWidth(LinearLayout container) {
        int width = container.getWidth();
        // e.g. width 400 with padding 8 left and 12 right gives 380.
        return width == 0 ? 0 : width - container.getPaddingLeft() - container.getPaddingRight();
    }

    /**
     * Puts hint (or nothing) under the word and fits the word's text into width.
     */
    public static void setHintDrawable(TextView word, Drawable hint, int width) {
        word.setCompoundDrawablesWithIntrinsicBounds(null, null, null, hint);
        // A negative padding equal to the hint's height pulls the hint up that far, over the lower
        // part of the text.
        word.setCompoundDrawablePadding(hint == null ? 0 : -hint.getIntrinsicHeight());
        TextFitUtils.ellipsizeText(word, width, 0.6f);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
