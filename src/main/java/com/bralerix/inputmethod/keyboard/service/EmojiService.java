/*
 * Loads the emoji categories from resources once and keeps a most-recent-first list of used emoji,
 * saved as comma-separated hex codes. addListener triggers the one-time category load and hands
 * the category list and key map to the listener synchronously. The recent list is loaded lazily on
 * the first read or record. recordUsage rewrites the whole saved string each time.
 */
package com.bralerix.inputmethod.keyboard.service;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.bralerix.inputmethod.keyboard.emoji.EmojiKey;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.utils.EmojiDataLoader;
import com.bralerix.layout.PreferenceUtils;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The emoji data: the categories of res/values/emoji.xml (keys "1", "2", ... in their order, after
 * the recent category) and the recently used emoji, kept in preferences, most recent first.
 */
public class EmojiService {
    private static final String PREF_RECENT_EMOJIS = "emoji_recent_keys";
    private static final int KIND_EMOJI = 1;

    private final Context mContext;
    /**
     * Both fields are filled together by loadCategories; a null mCategories means the data is not
     * loaded yet.
     */
    private List<FunCategoryModel> mCategories;
    private Map<String, List<EmojiKey>> mKeysMap;
    private LinkedList<EmojiKey> mRecentKeys;

    public EmojiService(Context context) {
        mContext = context;
    }

    /**
     * The data is loaded at the first call; the listener gets it at once.
     */
    public void addListener(EmojiServiceListener listener) {
        if (mCategories == null) {
            loadCategories();
        }
        listener.onLoadFinish(mCategories, mKeysMap);
    }

    private void loadCategories() {
        Resources res = mContext.getResources();
        int columns = EmojiDataLoader.getEmojiColumnCount();
        mCategories = new ArrayList<>();
        mKeysMap = new HashMap<>();
        // The recent category goes first, with index 0 and the shared recent key. It gets no entry
        // in mKeysMap; recent emoji are read through getRecentEmojis.
        mCategories.add(new FunCategoryModel(FunCategoryModel.PresentType.EMOJI_IMAGE, 0,
                FunContentModel.RECENT_CATEGORY_KEY, res.getString(R.string.gif_recent).toUpperCase(), columns));
        TypedArray arrays = res.obtainTypedArray(R.array.emoji_categories);
        for (int i = 0; i < arrays.length(); i++) {
            // Category keys are 1-based strings that match the tab index: the first array element
            // becomes key "1" and tab 1.
            String key = String.valueOf(i + 1);
            List<EmojiKey> keys = new ArrayList<>();
            for (String hex : res.getStringArray(arrays.getResourceId(i, 0))) {
                // The position passed is the number of emoji kept so far, so skipped entries leave
                // no gaps: if the second hex fails to load, the third gets position 1.
                EmojiKey emojiKey = EmojiDataLoader.loadEmojiKey(res, null, hex, keys.size(), KIND_EMOJI);
                if (emojiKey != null) {
                    keys.add(emojiKey);
                }
            }
            mKeysMap.put(key, keys);
            // The tab shows the category's first emoji.
            mCategories.add(new FunCategoryModel(FunCategoryModel.PresentType.EMOJI_IMAGE, i + 1,
                    key, keys.get(0).getText(), columns));
        }
        // Returns the TypedArray to the framework once all its resource ids have been read.
        arrays.recycle();
    }

    private LinkedList<EmojiKey> getRecentKeys() {
        if (mRecentKeys == null) {
            mRecentKeys = new LinkedList<>();
            String saved = PreferenceUtils.getString(mContext, PREF_RECENT_EMOJIS, "");
            // Nothing saved yields an empty list; hex codes that no longer load are dropped.
            for (String hex : TextUtils.split(saved, ",")) {
                EmojiKey key = EmojiDataLoader.loadEmojiKey(mContext.getResources(), null, hex,
                        mRecentKeys.size(), KIND_EMOJI);
                if (key != null) {
                    mRecentKeys.add(key);
                }
            }
        }
        return mRecentKeys;
    }

    public List<EmojiKey> getRecentEmojis() {
        // A copy, so callers can iterate or change it without affecting the order recordUsage
        // maintains.
        return new ArrayList<>(getRecentKeys());
    }

    /**
     * Moves the emoji to the front of the recent emoji, without repeats, and saves them.
     */
    public void recordUsage(EmojiKey key) {
        LinkedList<EmojiKey> recentKeys = getRecentKeys();
        for (EmojiKey recent : recentKeys) {
            // Duplicates are matched by hex code, not by identity. At most one copy is ever kept,
            // so the loop stops at the first match, which also avoids iterating after the removal.
            if (recent.getHexCode().equals(key.getHexCode())) {
                recentKeys.remove(recent);
                break;
            }
        }
        recentKeys.addFirst(key);
        List<String> hexCodes = new ArrayList<>();
        for (EmojiKey recent : recentKeys) {
            hexCodes.add(recent.getHexCode());
        }
        PreferenceUtils.putString(mContext, PREF_RECENT_EMOJIS, TextUtils.join(",", hexCodes));
    }

    public interface EmojiServiceListener {
        void onLoadFinish(List<FunCategoryModel> categories, Map<String, List<EmojiKey>> keysByCategoryKey);
    }
}
