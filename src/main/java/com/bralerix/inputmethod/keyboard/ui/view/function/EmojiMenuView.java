/*
 * Builds a function-menu panel made of a row of seven tappable emoji cells, followed by entry
 * views and a menu module, each driven by its own controller. The constructor runs in a fixed
 * order: initEmojiViews creates the cells, refreshRecentEmojis fills them from the emoji service's
 * recent list (topped up with defaults), and setupMenuItems inflates the layout and places the
 * cells in it. Tapping a cell uses its tag index to look up the matching entry in recentWords and
 * passes it to the word listener. While the view is attached, EventBus events refresh the cells;
 * on detach it unregisters and releases every controller.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kikatech.inputmethod.SuggestedWords;
import com.bralerix.inputmethod.keyboard.emoji.EmojiKey;
import com.bralerix.inputmethod.keyboard.emoji.EmojiRenderer;
import com.bralerix.inputmethod.keyboard.input.OnWordSelectedListener;
import com.bralerix.inputmethod.keyboard.service.EmojiService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceKeys;
import com.bralerix.inputmethod.keyboard.service.core.ServiceManager;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.ui.module.function.FunctionMenuModule;
import com.bralerix.inputmethod.keyboard.ui.utils.EmojiDataLoader;
import com.bralerix.inputmethod.keyboard.ui.utils.EntryViewFactory;
import com.bralerix.inputmethod.keyboard.ui.utils.KeyboardPreferences;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmojiMenuView extends RelativeLayout {

    /**
     * Fallback emoji codes, used only when the service returns fewer than seven recent emojis; at
     * most the first seven are loaded.
     */
    private static final String[] DEFAULT_EMOJI_CODES = {
            "1F602", "1F60D", "1F618", "2764", "1F60A",
            "1F601", "1F62D", "1F612", "1F923", "1F605"
    };
    private OnWordSelectedListener wordListener;
    private int emojiSize;

    private List<EmailSuggestionController> controllers = new ArrayList<>();
    private List<TextView> emojiViews = new ArrayList<>();
    /**
     * Index-aligned with emojiViews: entry i is the word shown in cell i. It holds at most seven
     * entries and may hold fewer, so some cells can have no word.
     */
    private List<SuggestedWords.SuggestedWordInfo> recentWords = new ArrayList<>();
    private OnClickListener emojiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the cell position 0 to 6, set in initEmojiViews. The bounds check ignores
            // taps on cells without a word, for example a tap on cell 5 when only four words
            // exist, and taps made before a listener is set.
            int index = (int) v.getTag();
            if (wordListener != null && index < recentWords.size()) {
                wordListener.onWordSelected(index, recentWords.get(index));
            }
        }
    };

    public EmojiMenuView(Context context) {
        super(context);
        // The cells must exist before refreshRecentEmojis sets their text and before
        // setupMenuItems adds them to the layout.
        initEmojiViews();
        refreshRecentEmojis();
        setupMenuItems();
    }

    private void setupMenuItems() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.function_menu_view, this);

        LinearLayout itemContainer = (LinearLayout) root.findViewById(R.id.item_container);
        int emojiViewWidth = getResources().getDimensionPixelOffset(R.dimen.function_menu_emoji_container_size);
        // Every cell is a square whose side is the container-size dimension, and all cells share
        // one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(emojiViewWidth, emojiViewWidth);
        // Adds each cell followed by a divider, except the last cell, which is added after the
        // loop. With seven cells this gives six dividers. It relies on emojiViews being non-empty,
        // which initEmojiViews ensures.
        for (int i=0; i<emojiViews.size()-1; i++) {
            View dividerView = LayoutInflater.from(getContext()).inflate(R.layout.function_emoji_divider, null);
            itemContainer.addView(emojiViews.get(i), params);
            itemContainer.addView(dividerView);
        }
        itemContainer.addView(emojiViews.get(emojiViews.size()-1), params);

        ViewGroup menuContainer = (ViewGroup) root.findViewById(R.id.menu_container);
        // Each entry model gets a view and a controller. The controllers are kept so
        // onDetachedFromWindow can release them.
        List<EntryModel> models = EntryViewFactory.getEntryModels();
        for (EntryModel model : models) {
            View itemView = EntryViewFactory.createEntryView(model, getContext());
            menuContainer.addView(itemView);
            controllers.add(EntryViewFactory.createEntryController(itemView, model));
        }

        EmailSuggestionController menuController = new EmailSuggestionController(root);
        menuController.addModule(new FunctionMenuModule()).bind(null);
        controllers.add(menuController);
    }

    private void initEmojiViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Exactly seven cells are created. This count matches the 7 limits in refreshRecentEmojis
        // and getRecentEmojis.
        for (int i=0; i<7; i++) {
            TextView emojiView = (TextView) inflater.inflate(R.layout.suggestion_emoji_word, null);
            emojiView.setOnClickListener(emojiClickListener);
            emojiView.setTag(i);
            emojiViews.add(emojiView);
        }
        // Read once; refreshRecentEmojis passes it as the rendered emoji size.
        emojiSize = getResources().getDimensionPixelOffset(R.dimen.function_menu_emoji_whatsapp_size);
    }

    private void refreshRecentEmojis() {
        List<EmojiKey> recentKeys = getRecentEmojis();
        // Cleared before the rebuild so list indices keep matching cell positions. Cells past the
        // end of the new list keep their previous text.
        recentWords.clear();
        for (int i=0; i<7 && i<recentKeys.size(); i++) {
            SuggestedWords.SuggestedWordInfo wordInfo = new SuggestedWords.SuggestedWordInfo(
                    recentKeys.get(i).getText(), "", 0, 0, null, 0, 0);
            recentWords.add(wordInfo);
            // When the preference is on, the text goes through EmojiRenderer using the cell's own
            // text size and color; otherwise the raw emoji text is set.
            if (KeyboardPreferences.useEmojiRenderer()) {
                emojiViews.get(i).setText(EmojiRenderer.getInstance().render(
                        recentKeys.get(i).getText(), emojiSize, emojiViews.get(i).getTextSize(), emojiViews.get(i).getCurrentTextColor()));
            } else {
                emojiViews.get(i).setText(recentKeys.get(i).getText());
            }
        }
    }

    private List<EmojiKey> getRecentEmojis() {
        List<EmojiKey> recentKeys = ((EmojiService) ServiceManager.getService(ServiceKeys.SERVICE_EMOJI)).getRecentEmojis();
        // The top-up appends up to seven defaults, not just the shortfall, and skips any code that
        // fails to load. For example, 3 recent emojis plus 7 defaults gives 10 keys;
        // refreshRecentEmojis uses the first seven, which are the 3 recent ones and then 4
        // defaults.
        if (recentKeys.size() < 7) {
            // fill with default emojis
            for (int i=0; i<DEFAULT_EMOJI_CODES.length && i<7; i++) {
                EmojiKey emojiKey = EmojiDataLoader.loadEmojiKey(getResources(), null, DEFAULT_EMOJI_CODES[i], i, 1);
                if (emojiKey != null) {
                    recentKeys.add(emojiKey);
                }
            }
        }
        return recentKeys;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means refresh events arrive only while
        // the view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Releases the entry controllers and the menu controller collected in setupMenuItems.
        for (EmailSuggestionController controller : controllers) {
            controller.release();
        }
    }

    /**
     * Delivered on the main thread, so refreshRecentEmojis can update the TextViews directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunEvent event) {
        if (event.type == FunEvent.EventType.FUN_UPDATE_RECENT_EMOJI
                || event.type == FunEvent.EventType.KEYBOARD_REFRESH) {
            refreshRecentEmojis();
        }
    }

    /**
     * A null listener is allowed; cell taps are then ignored.
     */
    public void setWordListener(OnWordSelectedListener listener) {
        wordListener = listener;
    }
}
