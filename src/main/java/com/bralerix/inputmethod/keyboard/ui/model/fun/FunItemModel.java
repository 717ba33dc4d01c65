/*
 * Holds one cell of a fun panel: its category, the data it shows, a type code, a click listener
 * and a column span.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.view.View;

public class FunItemModel {

    /**
     * Type codes stored in dataType; the models shown use TYPE_TEXT, TYPE_GIF_IMAGE and
     * TYPE_GIF_LOCAL_IMAGE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE_URL = 2;
    public static final int TYPE_EMOJI_IMAGE = 3;
    public static final int TYPE_EMOJI_TEXT = 4;
    public static final int TYPE_GIF_IMAGE = 5;
    public static final int TYPE_GIF_LOCAL_IMAGE = 6;
    public static final int TYPE_HINT = 7;
    public final FunCategoryModel categoryModel;
    public final DataItem dataItem;
    public final int dataType;
    private OnItemClickListener mOnClickListener;
    /**
     * Number of grid columns this item covers; it is 1 unless setSpan changes it.
     */
    private int mSpan = 1;

    public FunItemModel(FunCategoryModel categoryModel, DataItem dataItem, int dataType) {
        this.categoryModel = categoryModel;
        this.dataItem = dataItem;
        this.dataType = dataType;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on dataItem, whatever the category or type, and an item with a
        // null dataItem equals nothing. The anonymous data items in EmoticonModel do not override
        // equals, so each one matches only itself.
        if (o instanceof FunItemModel) {
            if (this.dataItem != null) {
                return this.dataItem.equals(((FunItemModel) o).dataItem);
            }
        }
        return false;
    }

    public OnItemClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public int getSpan() {
        return mSpan;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    public void setSpan(int span) {
        mSpan = span;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos, FunItemModel item);

        boolean onItemLongClick(View v, int pos, FunItemModel item);
    }

    /**
     * Payload of an item; GifModel passes Gif and LocalGif objects here, so both types implement
     * this interface.
     */
    public interface DataItem {
        int getInt();

        String getString();
    }
}
