/*
 * Supplies the emoticon panel: a fixed list of categories, each backed by a string-array resource,
 * plus a recent category whose entries are kept as a JSON string list in preferences.
 * fetchCategories builds the category models and fills mKeyResMap from key to array resource.
 * fetchItems then uses that map to load a category's strings, and it sends the recent key to
 * fetchRecentData instead. Every item gets the same click listener, which posts the emoticon text
 * on the EventBus, moves it to the front of the recent list, saves that list and sends a click
 * event. fetchCategories must run before fetchItems for any non-recent key, because mKeyResMap is
 * filled only there.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bralerix.IMEApplication;
import com.bralerix.layout.ExceptionLogger;
import com.bralerix.layout.PreferenceUtils;
import com.bralerix.inputmethod.keyboard.ui.sender.EmoticonEventSender;
import com.bralerix.inputmethod.keyboard.ui.sender.EventSender;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.wa.keyboard.R;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EmoticonModel extends FunContentModel {
    private final static String TAG = EmoticonModel.class.getSimpleName();

    /**
     * Upper limit on stored recent emoticons; the oldest entries drop off the end once it is
     * passed.
     */
    private final static int RECENT_MAX_COUNT = 20;// 最大上限20个

    /**
     * Category definitions in tab order; the recent entry is first, so it gets position 0.
     */
    private final List<EmoticonItem> EMOTICON_LIST = new ArrayList<>();

    /**
     * Most recent first, each emoticon at most once; fetchRecentData loads it from preferences and
     * addRecentEmoticon updates it.
     */
    private ArrayDeque<String> mRecentList = new ArrayDeque<>();
    /**
     * Maps each category key to its string-array resource id; it is rebuilt on each
     * fetchCategories call.
     */
    private Map<String, Integer> mKeyResMap = new HashMap<>();

    private FunItemModel.OnItemClickListener mEmoticonClickListener = new FunItemModel.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos, FunItemModel item) {
            // Posts the text so the keyboard inserts it, then updates the recent list and sends
            // the event.
            EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_CODE_TEXT, item.dataItem.getString()));
            addRecentEmoticon(item.dataItem.getString());
            mEmoticonEventSender.sendEvent(item);
        }

        @Override
        public boolean onItemLongClick(View v, int pos, FunItemModel item) {
            // Returning false leaves long presses unhandled.
            return false;
        }
    };
    private final EmoticonEventSender mEmoticonEventSender = new EmoticonEventSender();

    EmoticonModel() {
        // Label for the recent tab, upper-cased the same way as the GIF recent tab.
        String recent = IMEApplication.getInstance().getResources().getString(R.string.gif_recent).toUpperCase();
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_recent, recent));
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_happy, "(^.^)"));
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_sad, "(ToT)"));
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_face, "ಠಠ"));
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_animal, "(｡･ω･｡)"));
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_action, "┗(＾0＾)┓"));
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_kissing, "( ˘ ³˘)❤"));
        EMOTICON_LIST.add(new EmoticonItem(R.array.emoticon_winking, "(o‿∩)"));
    }

    /**
     * Moves emoticon to the head of the recent deque and saves the whole deque as a JSON string
     * list. Example: with [A, B, C], adding B removes it and puts it back at the front, giving [B,
     * A, C]; adding a new D to 20 entries makes 21, and the loop then drops the last one.
     */
    private void addRecentEmoticon(String emoticon) {
        // Removing first keeps each emoticon in the deque only once.
        mRecentList.remove(emoticon);
        mRecentList.addFirst(emoticon);

        while (mRecentList.size() > RECENT_MAX_COUNT) {
            mRecentList.removeLast();
        }

        // Copies the deque into a List, which is what serialize is given.
        List<String> result = new ArrayList<>(mRecentList.size());
        for (String e : mRecentList) {
            result.add(e);
        }
        String value = "";
        try {
            value = LoganSquare.serialize(result);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        PreferenceUtils.putString(IMEApplication.getInstance(), "emoticon_recent_keys", value);
    }

    private int getColumnCount() {
        return IMEApplication.getInstance().getResources().getInteger(R.integer.fun_emoticon_column_count);
    }

    @Override
    public void cancelFetchCategories() {
    }

    @Override
    public void cancelFetchItems() {
    }

    @Override
    public void fetchCategories(OnFetchCategoriesFinishListener listener) {
        // Cleared so that keys from an earlier call do not linger.
        mKeyResMap.clear();
        List<FunCategoryModel> result = new ArrayList<>();
        int position = 0;
        for (EmoticonItem item : EMOTICON_LIST) {
            String key;
            // The recent entry uses the shared recent key so fetchItems can detect it; every other
            // category uses its icon text as both key and label.
            if (item.resourceId == R.array.emoticon_recent) {
                key = RECENT_CATEGORY_KEY;
            } else {
                key = item.icon;
            }
            mKeyResMap.put(key, item.resourceId);
            // Positions count up from 0 in list order.
            result.add(new FunCategoryModel(FunCategoryModel.PresentType.TEXT, position++, key, item.icon, getColumnCount()));
        }
        listener.onFetchCategoryFinish(result);
    }

    @Override
    public void fetchItems(final FunCategoryModel funCategoryModel, OnItemFetchedListener listener) {
        if (RECENT_CATEGORY_KEY.equals(funCategoryModel.getKey())) {
            fetchRecentData(funCategoryModel, listener);
        } else {
            // Unboxing throws if the key was never mapped, for example when fetchCategories has
            // not run yet.
            int resourceId = mKeyResMap.get(funCategoryModel.getKey());
            String[] emoticons = IMEApplication.getInstance().getResources().getStringArray(resourceId);
            List<FunItemModel> result = new ArrayList<>();
            for (final String emoticon : emoticons) {
                // Each item wraps its string in a new DataItem; getInt carries no meaning for text
                // and returns -1.
                FunItemModel dataItem = new FunItemModel(funCategoryModel, new FunItemModel.DataItem() {
                    @Override
                    public int getInt() {
                        return -1;
                    }

                    @Override
                    public String getString() {
                        return emoticon;
                    }
                }, FunItemModel.TYPE_TEXT);
                dataItem.setOnItemClickListener(mEmoticonClickListener);
                result.add(dataItem);
            }
            listener.onFetchFinish(result);
        }
    }

    @Override
    public void fetchRecentData(FunCategoryModel funCategoryModel, OnItemFetchedListener listener) {
        String json = PreferenceUtils.getString(IMEApplication.getInstance(), "emoticon_recent_keys", "");
        List<FunItemModel> result = new ArrayList<>();

        try {
            // The stored value is the JSON array of strings that addRecentEmoticon writes.
            List<String> emoticons = LoganSquare.parseList(json, String.class);
            for (final String emoticon : emoticons) {
                FunItemModel dataItem = new FunItemModel(funCategoryModel, new FunItemModel.DataItem() {
                    @Override
                    public int getInt() {
                        return -1;
                    }

                    @Override
                    public String getString() {
                        return emoticon;
                    }
                }, FunItemModel.TYPE_TEXT);
                dataItem.setOnItemClickListener(mEmoticonClickListener);
                result.add(dataItem);
            }
            // Syncs the deque with the stored list, so later clicks build on the saved order.
            mRecentList.clear();
            mRecentList.addAll(emoticons);
        } catch (IOException e) {
            ExceptionLogger.log(e);
            listener.onFetchError();
            return;
        }

        // An empty stored list is reported as empty, not as an error.
        if (result.size() == 0) {
            listener.onResultEmpty();
        } else {
            listener.onFetchFinish(result);
        }
    }

    @Override
    public EventSender getEventSender() {
        return mEmoticonEventSender;
    }

    private static class EmoticonItem {
        /**
         * Boxed, so the comparison in fetchCategories unboxes it.
         */
        public Integer resourceId;
        public String icon;

        EmoticonItem(int resourceId, String icon) {
            this.resourceId = resourceId;
            this.icon = icon;
        }
    }
}
