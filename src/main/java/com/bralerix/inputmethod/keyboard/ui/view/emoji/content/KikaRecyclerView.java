/*
 * A RecyclerView with only the constructor that layout inflation uses, so it can be named in
 * layout XML.
 */
package com.bralerix.inputmethod.keyboard.ui.view.emoji.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The item grid of the fun panel.
 */
public class KikaRecyclerView extends RecyclerView {

    public KikaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
