/*
 * Draws single keys for KeyboardView. init must run before any drawing: it takes four background
 * drawables and the space bar's language colour from ThemeManager, and the label paddings from the
 * view's styled attributes. drawKeyBackground chooses a drawable by the key's background type.
 * drawKeyContent draws the label, an optional hint taken from the first more key, or the language
 * name on an empty space bar. Both methods take their drawable state from getState, so backgrounds
 * and text colours always agree on pressed and checked. A single Paint is shared by all draws and
 * is reconfigured on each call.
 */
package com.bralerix.inputmethod.keyboard.ui.utils;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.inputmethod.latin.LatinSettings;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.MoreKeysKeyboardView;
import com.bralerix.inputmethod.keyboard.internal.KeyDrawParams;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.helper.TextFitUtils;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.layout.SubtypeNames;
import com.bralerix.subtype.InputSubtype;
import com.bralerix.theme.ThemeManager;
import com.bralerix.wa.keyboard.R;

import java.util.Locale;

/**
 * Draws a key's background and content onto a canvas already moved to the key's drawn origin.
 * Backgrounds and colours come from the theme; a pressed key shows the pressed state, a key that
 * is on (shift) the checked state.
 */
public class KeyDrawer {
    /**
     * These state sets feed both Drawable.setState and ColorStateList.getColorForState. The empty
     * set stands for the normal state.
     */
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_ON = {android.R.attr.state_checked};
    private static final int[] STATE_PRESSED_ON = {android.R.attr.state_pressed,
            android.R.attr.state_checked};

    /**
     * Every draw call resets the paint's scale, typeface, size and colour before use, so settings
     * left over from the previous key never carry into the next.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable keyBackground;
    private Drawable functionalKeyBackground;
    private Drawable actionKeyBackground;
    private Drawable spacebarBackground;
    private int languageOnSpacebarTextColor;
    private float labelHorizontalPadding;
    private float hintLetterPadding;

    /**
     * Takes the backgrounds from the theme and the paddings from the view's KeyboardView style. A
     * main keyboard view without a background gets the theme's keyboard background.
     */
    public void init(KeyboardView view, AttributeSet attrs) {
        final ThemeManager theme = ThemeManager.getInstance();
        keyBackground = theme.getDrawable("keyBackground");
        functionalKeyBackground = theme.getDrawable("functionalKeyBackground");
        actionKeyBackground = theme.getDrawable("actionKeyBackground");
        spacebarBackground = theme.getDrawable("spacebarBackground");
        languageOnSpacebarTextColor = theme.getColor("languageOnSpacebarTextColor", Color.GRAY);
        // A background the view already has is kept. MoreKeysKeyboardView is skipped, so popup
        // keyboards never get the theme's full keyboard background.
        if (view.getBackground() == null && !(view instanceof MoreKeysKeyboardView)) {
            view.setBackground(theme.getDrawable("keyboardBackground"));
        }
        // When neither the style attribute nor the default style supplies a padding, it falls back
        // to 0. The TypedArray is recycled right after the two reads.
        final TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                R.styleable.KeyboardView, R.attr.keyboardViewStyle, R.style.KeyboardView);
        labelHorizontalPadding = a.getDimension(R.styleable.KeyboardView_keyLabelHorizontalPadding, 0);
        hintLetterPadding = a.getDimension(R.styleable.KeyboardView_keyHintLetterPadding, 0);
        a.recycle();
    }

    /**
     * This replaces only the background of ordinary keys, and a later call to init overwrites it
     * with the theme's drawable again.
     */
    public void setKeyBackground(Drawable background) {
        keyBackground = background;
    }

    /** The previews are the preview module's: nothing to draw differently here. */
    public void setPreviewEnabled(KeyboardView view, boolean previewEnabled, boolean hasPopupKey) {
    }

    /**
     * @param alpha the background's alpha, -1 for its own
     */
    public void drawKeyBackground(Key key, Canvas canvas, int alpha) {
        final Drawable background;
        // Sticky keys, both on and off, share the functional background; getState sets the checked
        // state for the sticky-on case.
        switch (key.getBackgroundType()) {
            case Key.BACKGROUND_TYPE_FUNCTIONAL:
            case Key.BACKGROUND_TYPE_STICKY_OFF:
            case Key.BACKGROUND_TYPE_STICKY_ON:
                background = functionalKeyBackground;
                break;
            case Key.BACKGROUND_TYPE_ACTION:
                background = actionKeyBackground;
                break;
            case Key.BACKGROUND_TYPE_SPACE:
                background = spacebarBackground;
                break;
            default:
                background = keyBackground;
                break;
        }
        // When the theme has no drawable for this type, no background is drawn at all.
        if (background == null) {
            return;
        }
        background.setState(getState(key));
        // The bounds use the key's drawn width rather than its full width, so the background
        // covers only the area that is drawn.
        background.setBounds(0, 0, key.getDrawWidth(), key.getHeight());
        // Alpha is set on every call because the drawable is shared between keys. Passing -1
        // restores 255 after an earlier key was faded.
        background.setAlpha(alpha < 0 ? 255 : alpha);
        background.draw(canvas);
    }

    /**
     * Draws the label (a letter upper-case while the keyboard is shifted), the first more key as a hint,
     * and on the space bar the subtype's language when it fits.
     *
     * @param alpha the label's alpha on top of params.alpha, -1 for none
     */
    public void drawKeyContent(Keyboard keyboard, Key key, Canvas canvas, KeyDrawParams params, int alpha) {
        final int width = key.getDrawWidth();
        final int height = key.getHeight();
        // The caller's alpha scales params.alpha. For example, params.alpha 200 with alpha 128
        // gives 200 * 128 / 255 = 100 in integer arithmetic.
        final int labelAlpha = alpha < 0 ? params.alpha : params.alpha * alpha / 255;
        String label = key.getLabel();
        // Resets any horizontal squeeze that auto-scaling left on the paint from the previous key.
        paint.setTextScaleX(1.0f);
        paint.setTypeface(key.selectTypeface(params));
        paint.setTextSize(key.selectTextSize(params));
        // A space key (code 32) with no label shows the language name at labelSize in the theme's
        // spacebar colour. When no name fits, the label is null and only the hint, if any, is
        // drawn.
        if (key.getCode() == 32 && TextUtils.isEmpty(label)) {
            paint.setTextSize(params.labelSize);
            label = getLanguageOnSpacebar(width);
            paint.setColor(languageOnSpacebarTextColor);
        } else {
            // Functional and sticky keys use functionalTextColor when it is set, otherwise the
            // normal text colour. The colour is chosen for the key's current state, falling back
            // to the list's default colour.
            final ColorStateList colors = isFunctional(key) && params.functionalTextColor != null
                    ? params.functionalTextColor : params.textColor;
            paint.setColor(colors.getColorForState(getState(key), colors.getDefaultColor()));
            // Upper-cases only when the keyboard's shiftMode is non-zero, the key's code is a
            // letter, and PRESERVE_CASE is not set. For example, label "a" on a shifted keyboard
            // is drawn as "A" in the default locale.
            if (label != null && keyboard != null && keyboard.keyboardId.shiftMode != 0
                    && Character.isLetter(key.getCode()) && (key.getLabelFlags() & Key.LABEL_FLAGS_PRESERVE_CASE) == 0) {
                label = label.toUpperCase(Locale.getDefault());
            }
        }
        if (!TextUtils.isEmpty(label)) {
            // The label alpha scales the colour's own alpha. An opaque colour (255) with
            // labelAlpha 100 is drawn at alpha 100.
            paint.setAlpha(Color.alpha(paint.getColor()) * labelAlpha / 255);
            final int flags = key.getLabelFlags();
            final float room = width - labelHorizontalPadding * 2;
            final float labelWidth = paint.measureText(label);
            // The label is squeezed only when it overflows and there is positive room. For
            // example, width 100 with padding 10 gives room 80, so a label 120 wide gets a scale
            // of 80/120 ≈ 0.67.
            if ((flags & Key.LABEL_FLAGS_AUTO_X_SCALE) != 0 && labelWidth > room && room > 0) {
                paint.setTextScaleX(room / labelWidth);
            }
            final float x;
            if ((flags & Key.LABEL_FLAGS_ALIGN_LEFT) != 0) {
                paint.setTextAlign(Paint.Align.LEFT);
                x = labelHorizontalPadding;
            } else if ((flags & Key.LABEL_FLAGS_ALIGN_RIGHT) != 0) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = width - labelHorizontalPadding;
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                x = width / 2f;
            }
            // Ascent is negative and descent positive, so this places the baseline so the text
            // centres vertically. For example, height 60, ascent -20 and descent 5 give y = 30 +
            // 7.5 = 37.5.
            final float y = height / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(label, x, y, paint);
        }
        final String[] moreKeys = key.getMoreKeys();
        // The hint is the first more key, drawn in the top-right corner. It is skipped when
        // hintLetterSize is 0 or the key disables hint labels.
        if (moreKeys != null && moreKeys.length > 0 && params.hintLetterSize > 0
                && (key.getLabelFlags() & Key.LABEL_FLAGS_DISABLE_HINT_LABEL) == 0) {
            paint.setTextScaleX(1.0f);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTypeface(params.typeface);
            paint.setTextSize(params.hintLetterSize);
            paint.setColor(params.hintLetterColor);
            paint.setAlpha(Color.alpha(params.hintLetterColor) * labelAlpha / 255);
            // The baseline sits at hintLetterPadding minus the ascent, so the top of the hint is
            // about hintLetterPadding below the key's top edge.
            canvas.drawText(moreKeys[0], width - hintLetterPadding, hintLetterPadding - paint.ascent(), paint);
        }
    }

    /**
     * The subtype's full name, else its language name, whichever fits the space bar with
     * the paint (whose text scale is left as fitted); null when neither fits.
     */
    private String getLanguageOnSpacebar(int spaceWidth) {
        // Both fit checks measure with the paint as drawKeyContent left it, with labelSize already
        // set. The full name is tried first, so the shorter language name appears only on narrow
        // space bars.
        final InputSubtype subtype = LatinSettings.getInstance().getCurrentSubtype();
        final String fullName = SubtypeNames.getSubtypeDisplayName(subtype, false);
        if (!TextUtils.isEmpty(fullName) && TextFitUtils.fitsSpacebarText(spaceWidth, fullName, paint)) {
            return fullName;
        }
        final String shortName = SubtypeNames.getLanguageDisplayName(subtype);
        if (!TextUtils.isEmpty(shortName) && TextFitUtils.fitsSpacebarText(spaceWidth, shortName, paint)) {
            return shortName;
        }
        return null;
    }

    private static boolean isFunctional(Key key) {
        final int type = key.getBackgroundType();
        return type == Key.BACKGROUND_TYPE_FUNCTIONAL || type == Key.BACKGROUND_TYPE_STICKY_OFF
                || type == Key.BACKGROUND_TYPE_STICKY_ON;
    }

    private static int[] getState(Key key) {
        // STICKY_ON counts as on even when the key itself does not report isOn.
        final boolean on = key.isOn() || key.getBackgroundType() == Key.BACKGROUND_TYPE_STICKY_ON;
        if (key.isPressed()) {
            return on ? STATE_PRESSED_ON : STATE_PRESSED;
        }
        return on ? STATE_ON : STATE_NORMAL;
    }
}
