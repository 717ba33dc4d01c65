/*
 * Fits label text into a fixed pixel width. fitTextScale measures a TextView's text at scale 1
 * through measureTextWidth and returns a shrink factor. ellipsizeText uses that factor, and when
 * the text would have to shrink past a floor, it cuts the middle of the text before setting the
 * scale. fitsSpacebarText runs a similar check for a language name on the space key, and
 * looksLikeUrl scans the end of a string for URL patterns.
 */
package com.bralerix.inputmethod.keyboard.ui.helper;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.TypefaceUtils;
import com.bralerix.IMEApplication;
import com.bralerix.wa.keyboard.R;

public class TextFitUtils {

    /**
     * 获取预定长度下的合适的字体缩放比例
     *
     * @param tv         需要匹配的TextView
     * @param targetSize 该TextView确定的大小
     * @return 可使用的缩放比例，最大为1
     */
    public static float fitTextScale(TextView tv, int targetSize) {
        TextPaint textPaint = tv.getPaint();
        // The scale is reset first so that a scale left on the shared paint does not skew the
        // measure. Example: text measuring 200 into a target of 150 gives 150 / 200 = 0.75; text
        // at or under the target keeps 1.
        textPaint.setTextScaleX(1.0f);
        float fitScale = 1f;
        int orgTextWidth = measureTextWidth(tv.getText(), textPaint);
        if (orgTextWidth > targetSize) {
            fitScale = (float) targetSize / orgTextWidth;
        }
        return fitScale;
    }

    /**
     * 计算文本的宽度
     *
     * @param sp        需要计算的Span文本
     * @param textPaint 文本Paint
     */
    public static int measureTextWidth(CharSequence sp, TextPaint textPaint) {
        int width = 0;
        if (TextUtils.isEmpty(sp)) {
            return width;
        }
        // Empty or null text measures 0. The paint's typeface is swapped for one chosen from the
        // spans and restored at the end.
        Typeface srcTypeface = textPaint.getTypeface();
        Typeface typeface = getTypefaceForSpans(sp);
        textPaint.setTypeface(typeface);
        int len = sp.length();
        float[] widths = new float[len];
        int nums = textPaint.getTextWidths(sp, 0, len, widths);
        for (int i = 0; i < nums; ++i) {
            // Each glyph adds half a pixel before rounding, so 3.2 gives round(3.7) = 4 and 3.0
            // gives round(3.5) = 4.
            width += (Math.round(widths[i] + 0.5f));
        }
        textPaint.setTypeface(srcTypeface);
        return width;
    }

    /**
     * Only a SpannableString is inspected, and only its first StyleSpan counts. BOLD gives the
     * bold default typeface; any other style, including bold italic, gives the default.
     */
    private static Typeface getTypefaceForSpans(CharSequence sp) {
        Typeface typeface = Typeface.DEFAULT;
        if (!(sp instanceof SpannableString)) {
            return typeface;
        }
        SpannableString span = (SpannableString) sp;
        StyleSpan[] styleSpans = span.getSpans(0, sp.length(), StyleSpan.class);
        if (styleSpans.length == 0) {
            return typeface;
        }
        int style = styleSpans[0].getStyle();
        typeface = style == Typeface.BOLD ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        return typeface;
    }

    /**
     * 设置省略的文本
     *
     * @param tv       更改内容的TextView
     * @param width    该TextView的宽度
     * @param minScale 最小的缩放比例
     */
    public static void ellipsizeText(TextView tv, int width, float minScale) {
        CharSequence srcText = tv.getText();
        TextPaint textPaint = tv.getPaint();
        float currentScale = fitTextScale(tv, width);
        if (currentScale < minScale) {
            // The text may be as wide as width / minScale before the floor scale is applied, so
            // width 80 at 0.8 gives 100.
            float ellipsWidth = (float) width / minScale;
            CharSequence ellipsizeText = TextUtils.ellipsize(srcText, textPaint,
                    ellipsWidth, TextUtils.TruncateAt.MIDDLE);
            float ellipsSize = measureTextWidth(ellipsizeText, textPaint);
            // If the result still measures 100 or more under measureTextWidth, say 104, it is cut
            // again to 2 * 100 - 104 - 2 = 94. That is the limit less the overshoot and 2.
            srcText = ellipsWidth > ellipsSize
                    ? ellipsizeText
                    : TextUtils.ellipsize(srcText, textPaint, 2 * ellipsWidth - ellipsSize - 2,
                            TextUtils.TruncateAt.MIDDLE);
            tv.setText(srcText);
        }
        tv.setTextScaleX(Math.max(currentScale, minScale));
    }

    /**
     * 判断文字是否能在一个宽度为spaceWidth的空格内显示
     *
     * @param spaceWidth Space键的宽度
     * @param language   当前语言
     * @param paint      能够获取文本尺寸的Paint
     * @return 返回是否可以在最小缩放比例下显示
     */
    public static boolean fitsSpacebarText(int spaceWidth, String language, Paint paint) {
        boolean fits = true;
        Resources res = IMEApplication.getInstance().getResources();
        float dimension = res.getDimension(R.dimen.language_on_spacebar_horizontal_margin);
        // The cast applies before doubling, so a 5.6 px margin removes 5 * 2 = 10.
        int realSpaceWidth = spaceWidth - (int) dimension * 2;
        paint.setTextScaleX(1);
        float realSize = TypefaceUtils.getStringWidth(language, paint);
        // Text narrower than the key less both margins is accepted at scale 1.
        if (realSize < realSpaceWidth) {
            return true;
        }
        // Example: 180 px of room and text of 200 gives 0.9, which passes the 0.8 floor; text of
        // 250 gives 0.72 and fails.
        float textScale = realSpaceWidth / realSize;
        float minScale = 0.8f;
        if (textScale < minScale) {
            return false;
        }
        paint.setTextScaleX(textScale);
        // Measured again at that scale, the text must be strictly narrower than the room. The
        // paint keeps the scale afterwards.
        if (!(realSpaceWidth > TypefaceUtils.getStringWidth(language, paint))) {
            fits = false;
        }
        return fits;
    }

    /**
     * Walks backwards by code point from the end while characters lie between DOT and code point
     * 122. A space falls below DOT, so only the last word is scanned.
     */
    public static boolean looksLikeUrl(CharSequence url) {
        int length = url.length();
        if (length == 0) {
            return false;
        }
        final char SLASH = 47;   // char for /
        final char DOT = 46;   // char for .
        final char LOWER_W = 119;  // char for w
        int nbSlashes = 0;
        int nbLowerWs = 0;
        boolean slashFound = false;
        boolean dotFound = false;

        int c = 0;
        while (length > 0) {
            c = Character.codePointBefore(url, length);
            if (c < DOT || c > 122) break;
            if (DOT == c) {
                dotFound = true;
            }
            if (SLASH == c) {
                nbSlashes++;
                // Two slashes, it's very likely a url.
                if (2 == nbSlashes) return true;
                slashFound = true;
            } else {
                nbSlashes = 0;
            }
            if (LOWER_W == c) {
                nbLowerWs++;
            } else {
                nbLowerWs = 0;
            }
            length = Character.offsetByCodePoints(url, length, -1/* count backwards */);
        }

        // 3 or more lower w at the start together with a dot, it's very likely a url.
        if (nbLowerWs >= 3 && dotFound) return true;

        // One slash at the start of the word, it's very likely a url too.
        if (1 == nbSlashes && (0 == length || Character.isWhitespace(c))) return true;

        // Otherwise the run needs a dot and a slash anywhere in it: "site.com/a" passes and
        // "site.com" does not.
        return dotFound && slashFound;
    }
}
