/*
 * Holds the table of emoji that accept a skin tone and builds the tone chooser. The chooser is a
 * single row of six cells, the plain emoji then one per modifier, placed over the tapped grid
 * cell. Only one popup exists at a time: it is kept in a static field, and showPopup dismisses the
 * old one before replacing it. Lookups into the table use upper-case hex strings, so EmojiKey and
 * findSkinToneIndex share one index space.
 */
package com.bralerix.inputmethod.keyboard.emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.StringUtils;
import com.bralerix.popup.BasePopup;
import com.bralerix.popup.PopupManager;
import com.bralerix.popup.SafePopupWindow;
import com.bralerix.wa.keyboard.R;

import java.util.Locale;

/**
 * Emoji that take skin tones, and the popup that offers a tapped emoji's tones.
 */
public final class EmojiUtils {

    /**
     * Hex code points of the emoji that take a skin tone (those in res/values/emoji.xml).
     */
    public static final String[] EMOJI_CODES = {
            "1F44D", "1F44E", "1F44B", "1F44C", "270C", "1F44F", "1F64F", "1F4AA",
            "1F476", "1F466", "1F467", "1F468", "1F469", "1F474", "1F475", "1F46E",
            "1F477", "1F482", "1F385", "1F478", "1F64B", "1F647", "1F64C", "1F926",
            "1F937", "1F486", "1F3C3", "1F6B6", "1F483", "1F44A", "270A", "270B",
            "1F446", "1F447", "1F448", "1F449", "1F91E", "1F919"
    };

    /**
     * The five skin-tone modifiers, light to dark.
     */
    public static final int[] SKIN_TONE_CODES = {0x1F3FB, 0x1F3FC, 0x1F3FD, 0x1F3FE, 0x1F3FF};

    /**
     * Code of the popup's first cell, the emoji without a tone: just below the modifiers, so it
     * is stored as a choice but never appended.
     */
    public static final int PLAIN_TONE_CODE = 0x1F3FA;

    private static TonePopup sPopup;

    private EmojiUtils() {
    }

    /**
     * Linear search over the 38 codes with an exact, case-sensitive match. Lower-case hex or a
     * multi-code-point spec returns -1.
     */
    static int indexOf(String hexCode) {
        for (int i = 0; i < EMOJI_CODES.length; i++) {
            if (EMOJI_CODES[i].equals(hexCode)) {
                return i;
            }
        }
        return -1;
    }

    public static int findSkinToneIndex(int code) {
        // Formats the code point as upper-case hex without leading zeros, matching the table's
        // form. For example, 0x270C becomes "270C" and 0x1F44D becomes "1F44D".
        return indexOf(Integer.toHexString(code).toUpperCase(Locale.ROOT));
    }

    /**
     * Shows the emoji without a tone and with each tone over anchor; a tapped cell carries an
     * EmojiTag and goes to listener.
     */
    public static void showPopup(Context context, View anchor, EmojiKey key,
            View.OnClickListener listener, boolean hasIcon) {
        // Closing any earlier popup first keeps sPopup the only one open.
        dismissPopup();
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundColor(ContextCompat.getColor(context, R.color.fun_popup_background));
        LayoutInflater inflater = LayoutInflater.from(context);
        // i starts at -1 so the first cell is the plain emoji. Indices 0..4 then map to the five
        // modifiers, six cells in all.
        for (int i = -1; i < SKIN_TONE_CODES.length; i++) {
            int code = i < 0 ? PLAIN_TONE_CODE : SKIN_TONE_CODES[i];
            TextView cell = (TextView) inflater.inflate(R.layout.fun_item_emoji, content, false);
            cell.setText(i < 0 ? key.getText()
                    : key.getText() + StringUtils.newSingleCodePointString(code));
            // Every cell's tag points back to the same anchor and carries hasIcon as forceShow.
            cell.setTag(new EmojiTag(key, code, anchor, hasIcon));
            cell.setOnClickListener(listener);
            // Each cell takes the anchor's size, so the row is six anchor widths wide, matching
            // the width passed to show below.
            content.addView(cell, new LinearLayout.LayoutParams(anchor.getWidth(), anchor.getHeight()));
        }
        sPopup = new TonePopup(content);
        sPopup.show(anchor, (SKIN_TONE_CODES.length + 1) * anchor.getWidth(), anchor.getHeight());
    }

    public static void dismissPopup() {
        if (sPopup != null) {
            sPopup.dismiss();
            sPopup = null;
        }
    }

    private static class TonePopup extends BasePopup {

        TonePopup(View content) {
            popup = new SafePopupWindow();
            popup.setContentView(content);
            popup.setBackgroundDrawable(new ColorDrawable());
            popup.setOutsideTouchable(true);
        }

        /**
         * Centred over the anchor, on the row above it where there is room.
         */
        void show(View anchor, int width, int height) {
            popup.setWidth(width);
            popup.setHeight(height);
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Centres the row on the anchor and clamps it to the window's left edge. For example,
            // an anchor at x 300 that is 100 wide, with a 600-wide row, gives 300 + (100 - 600) /
            // 2 = 50.
            int x = Math.max(0, location[0] + (anchor.getWidth() - width) / 2);
            // Places the row one anchor height above the anchor's top, or at y 0 when that would
            // go above the window.
            int y = Math.max(0, location[1] - height);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            // Registered with the manager only when the window actually opened.
            if (popup.isShowing()) {
                PopupManager.getInstance().register(this);
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }
}
