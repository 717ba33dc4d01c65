/*
 * Supplies a RecyclerView grid with a span for each cell, taken from the item at that position.
 */
package com.bralerix.inputmethod.keyboard.ui.view.emoji.content;

import android.support.v7.widget.GridLayoutManager;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

import java.util.List;

/**
 * Gives each grid cell the span of its item (the style tip row spans the whole row).
 */
public class FunSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * The list is stored as given and is not copied, so it must be the same list the adapter shows
     * for the positions to line up.
     */
    private final List<FunItemModel> mItems;

    public FunSpanSizeLookup(List<FunItemModel> items) {
        mItems = items;
    }

    @Override
    public int getSpanSize(int position) {
        return mItems.get(position).getSpan();
    }
}
