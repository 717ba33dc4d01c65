/*
 * Loads a drawable resource and tints it with a single color.
 */
package com.bralerix.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Tints drawables without changing the shared copy other views use.
 */
public final class TintUtils {

    private TintUtils() {
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int color) {
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setTint(color);
        return drawable;
    }
}
