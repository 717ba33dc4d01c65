/*
 * Describes one tab of a fun panel: how its items are presented, its tab position, its key,
 * display data such as a label, and its grid column count. It also builds the adapter and the grid
 * layout manager for that tab's item list.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bralerix.inputmethod.keyboard.ui.adapter.FunAdapter;
import com.bralerix.inputmethod.keyboard.ui.utils.EmojiDataLoader;
import com.bralerix.inputmethod.keyboard.ui.view.emoji.content.FunSpanSizeLookup;
import com.bralerix.inputmethod.keyboard.ui.view.emoji.content.KikaRecyclerView;

import java.util.List;

public class FunCategoryModel {
    private final int mColumnCount;
    private final PresentType mPresentType;
    private final int mPosition;
    private final String mKey;
    /**
     * Display data for the tab; the content models shown pass the label string here.
     */
    private final Object mResData;

    public FunCategoryModel(PresentType presentType, int position, String key, Object resData, int columnCount) {
        mPresentType = presentType;
        mPosition = position;
        mKey = key;
        mResData = resData;
        mColumnCount = columnCount;
    }

    public KikaRecyclerView.Adapter getAdapter() {
        // Returns a new adapter on each call.
        return new FunAdapter();
    }

    public PresentType getCategoryType() {
        return mPresentType;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public String getKey() {
        return mKey;
    }

    public RecyclerView.LayoutManager getLayoutManager(Context context, List<FunItemModel> items) {
        // EMOJI_IMAGE tabs take their column count from EmojiDataLoader and ignore mColumnCount;
        // every other type uses the count passed in, such as the emoticon or GIF column integer
        // resource.
        int spanCount = mColumnCount;
        if (mPresentType == PresentType.EMOJI_IMAGE) {
            spanCount = EmojiDataLoader.getEmojiColumnCount();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        // The item list goes to the span-size lookup, which decides how many columns each position
        // covers.
        layoutManager.setSpanSizeLookup(new FunSpanSizeLookup(items));
        return layoutManager;
    }

    public int getPosition() {
        return mPosition;
    }

    public Object getResData() {
        return mResData;
    }

    public enum PresentType {
        NONE, TEXT, RES_IMAGE, URL_IMAGE, RES_APK, EMOJI_IMAGE
    }
}
