/*
 * Static checks on the device: screen height in pixels, whether the system emoji font file exists,
 * and the Android version and typeface tests for emoji support.
 */
package com.bralerix.layout;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

import java.io.File;

/**
 * Facts about the device: screen size and the system emoji font.
 */
public final class DeviceUtils {
    /**
     * hasEmojiFont only checks that this file exists, not that it loads.
     */
    private static final String EMOJI_FONT_FILE = "/system/fonts/NotoColorEmoji.ttf";

    private DeviceUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean hasEmojiFont() {
        return new File(EMOJI_FONT_FILE).exists();
    }

    /**
     * Color emoji in the system font came with KitKat.
     */
    public static boolean isSupportedOs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Whether the default typeface actually draws emoji (checked with a grinning face).
     */
    public static boolean isEmojiFontEnabled() {
        // Paint.hasGlyph exists only from API 23, so older versions return false without calling
        // it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && new Paint().hasGlyph("\uD83D\uDE00");
    }
}
