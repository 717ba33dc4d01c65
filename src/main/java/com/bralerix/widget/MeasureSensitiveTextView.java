/*
 * Adds nothing to TextView; the (Context, AttributeSet) constructor is the one layout inflation
 * calls.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of one suggestion slot (root of R.layout.suggestion_word).
 */
public class MeasureSensitiveTextView extends TextView {

    public MeasureSensitiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
