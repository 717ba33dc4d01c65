/*
 * Wraps the keyboard's preference keys behind typed getters and setters with their defaults.
 * Instance methods read and write through the context given at construction. The static ones
 * always go through the application instance, so they work without a service reference. Keyboard
 * size is split: the height is always saved, the width only in one-hand mode, and getKeyboardWidth
 * clamps a saved width to the screen width less the one-hand bar.
 */
package com.bralerix.inputmethod.keyboard.service;

import android.content.Context;
import android.content.res.Resources;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.IMEApplication;
import com.bralerix.layout.PreferenceUtils;
import com.bralerix.wa.keyboard.R;

import java.util.Locale;

/**
 * The keyboard's settings, kept in SharedPreferences. The instance is registered under
 * ServiceKeys.SERVICE_SETTING; the static getters read the application's preferences.
 */
public class SettingsService {
    private static final String PREF_EMOJI_STYLE = "pref_emoji_style";
    private static final String PREF_SHOW_STYLE_TIP = "pref_show_emoji_style_tip";
    /**
     * Followed by the emoji's code point in lower-case hex (EmojiUtils.EMOJI_CODES holds it upper-case).
     */
    private static final String PREF_EMOJI_STYLE_CODE = "pref_emoji_style_code_";
    private static final String PREF_ONE_HAND_MODE = "pref_one_hand_mode";
    private static final String PREF_ONE_HAND_GRAVITY = "pref_one_hand_gravity";
    private static final String PREF_KEYBOARD_WIDTH = "pref_keyboard_width";
    private static final String PREF_KEYBOARD_HEIGHT = "pref_keyboard_height";
    private static final String PREF_RESIZE_PENDING = "pref_keyboard_resize_pending";
    private static final String PREF_PASTE_SUGGESTION = "pref_paste_suggestion";

    private final Context context;

    public SettingsService(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * "Default" (the app's emoji) or "System" (the system font).
     */
    public String getEmojiStyle() {
        return PreferenceUtils.getString(context, PREF_EMOJI_STYLE, "Default");
    }

    public boolean shouldShowStyleTip() {
        // The tip shows until setShouldShowStyleTip(false) is called.
        return PreferenceUtils.getBoolean(context, PREF_SHOW_STYLE_TIP, true);
    }

    public void setShouldShowStyleTip(boolean show) {
        PreferenceUtils.putBoolean(context, PREF_SHOW_STYLE_TIP, show);
    }

    /**
     * The skin-tone code last chosen for the emoji with this hex code point, 0 when none.
     */
    public static int getStyleCodeFor(String hexCode) {
        // Lower-casing the lookup matches recordEmojiUse, whose Integer.toHexString output is
        // already lower case: code 0x1F44D and hex "1F44D" both map to the key
        // pref_emoji_style_code_1f44d.
        return PreferenceUtils.getInt(app(), PREF_EMOJI_STYLE_CODE + hexCode.toLowerCase(Locale.ROOT), 0);
    }

    public static void recordEmojiUse(int code, int styleCode) {
        PreferenceUtils.putInt(app(), PREF_EMOJI_STYLE_CODE + Integer.toHexString(code), styleCode);
    }

    public static boolean isOneHandMode() {
        return PreferenceUtils.getBoolean(app(), PREF_ONE_HAND_MODE, false);
    }

    /**
     * 1 when the one-hand keyboard sits on the right.
     */
    public static int getOneHandGravity() {
        return PreferenceUtils.getInt(app(), PREF_ONE_HAND_GRAVITY, 1);
    }

    /**
     * Height in px of the whole keyboard container: function strip plus keys.
     */
    public static int getKeyboardHeight(Context context) {
        // The default applies only until saveKeyboardSize stores a height, or again after
        // resetKeyboardSize removes it.
        return PreferenceUtils.getInt(app(), PREF_KEYBOARD_HEIGHT,
                context.getResources().getDimensionPixelSize(R.dimen.keyboard_default_height));
    }

    /**
     * Width in px: the screen width in the current orientation; in one-hand mode the width the user
     * dragged, at most the screen width less the one-hand bar.
     */
    public static int getKeyboardWidth(Resources res) {
        int screenWidth = ResourceUtils.getDefaultKeyboardWidth(res);
        if (!isOneHandMode()) {
            return screenWidth;
        }
        // Example: a 1080 px screen and a 120 px bar give a 960 px limit. A saved 1000 becomes
        // 960, a saved 800 stays 800, and with nothing saved the result is 960.
        int maxWidth = screenWidth - res.getDimensionPixelSize(R.dimen.one_hand_bar);
        return Math.min(maxWidth, PreferenceUtils.getInt(app(), PREF_KEYBOARD_WIDTH, maxWidth));
    }

    /**
     * orientation: a Configuration orientation, -1 for the current one; the limits are the same
     * in both.
     */
    public static int getMaxKeyboardHeight(Context context, int orientation) {
        return context.getResources().getDimensionPixelSize(R.dimen.keyboard_max_height);
    }

    public static int getMinKeyboardHeight(Context context, int orientation) {
        return context.getResources().getDimensionPixelSize(R.dimen.keyboard_min_height);
    }

    /**
     * Outside one-hand mode only the height is kept: the width is the screen's in each orientation.
     */
    public static void saveKeyboardSize(int width, int height) {
        if (isOneHandMode()) {
            // A width dragged outside one-hand mode is not saved, so a later switch to one-hand
            // mode uses the last one-hand width or the maximum.
            PreferenceUtils.putInt(app(), PREF_KEYBOARD_WIDTH, width);
        }
        PreferenceUtils.putInt(app(), PREF_KEYBOARD_HEIGHT, height);
    }

    public static void resetKeyboardSize() {
        // Removing both keys restores the defaults: the default height dimension and, in one-hand
        // mode, the full allowed width.
        PreferenceUtils.remove(app(), PREF_KEYBOARD_WIDTH, PREF_KEYBOARD_HEIGHT);
    }

    /**
     * Set by the settings' "keyboard size" item; the next input view then shows the resize frame.
     */
    public static boolean isResizePending() {
        return PreferenceUtils.getBoolean(app(), PREF_RESIZE_PENDING, false);
    }

    public static void setResizePending(boolean pending) {
        PreferenceUtils.putBoolean(app(), PREF_RESIZE_PENDING, pending);
    }

    public static boolean isPasteSuggestionEnabled() {
        // Enabled by default, until the user turns it off.
        return PreferenceUtils.getBoolean(app(), PREF_PASTE_SUGGESTION, true);
    }

    private static Context app() {
        // The static methods read and write through this application context rather than a passed
        // one; getKeyboardHeight uses its context argument only for the default dimension.
        return IMEApplication.getInstance();
    }
}
