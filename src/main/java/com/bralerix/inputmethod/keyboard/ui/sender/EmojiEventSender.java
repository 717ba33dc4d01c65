/*
 * Logs two emoji tab events under the keyboard_emoji category. A sticker click carries its
 * position as a string and its category key as tag, and the style tip event carries no params.
 */
package com.bralerix.inputmethod.keyboard.ui.sender;

import com.bralerix.analytics.Analytics;

/**
 * Analytics stand-in for the emoji tab.
 */
public class EmojiEventSender extends EventSender {

    public void sendStickerClick(int position, String categoryKey) {
        send("keyboard_emoji", "sticker_click", Analytics.newParams()
                .put("position", String.valueOf(position)).put("tag", categoryKey));
    }

    public void sendStyleTipShown() {
        send("keyboard_emoji", "style_tip_show", Analytics.newParams());
    }
}
