/*
 * Loads R.drawable.ic_widget through ContextCompat for the given context on every call; nothing is
 * cached here.
 */
package com.bralerix.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bralerix.wa.keyboard.R;

/**
 * Icon of the home screen widget, the same drawable its layout shows.
 */
public class WidgetIconProvider {

    public static Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_widget);
    }
}
