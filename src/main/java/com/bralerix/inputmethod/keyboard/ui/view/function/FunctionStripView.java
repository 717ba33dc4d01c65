/*
 * Hosts the strip above the keys and keeps at most one of five panels visible: emoji menu,
 * suggested words, email suffixes, number menu or clipboard paste. Each panel is built on first
 * request, added full size and hidden, and every show method hides all existing panels first.
 * Three sources drive the switching: suggestion changes from InputManager, clipboard changes from
 * ClipboardMonitor, and FunEvent posts on the EventBus. All three are hooked up on attach and
 * unhooked on detach, and the menu panel is shown from construction.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.kikatech.inputmethod.SuggestedWords;
import com.bralerix.IMEApplication;
import com.bralerix.clipboard.ClipboardMonitor;
import com.bralerix.inputmethod.keyboard.input.InputManager;
import com.bralerix.inputmethod.keyboard.input.SuggestionObserver;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.theme.ThemeManager;
import com.bralerix.wa.keyboard.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FunctionStripView extends RelativeLayout {

    private FunctionWordView wordView;
    private NumsMenuView numsView;
    private EmailSuggestionView emailView;
    private PasteMenuView pasteView;
    private EmojiMenuView menuView;
    private SuggestionObserver suggestionObserver = new SuggestionObserver() {

        @Override
        public void onSuggestionsChanged(SuggestedWords list, boolean typedWordOnly) {
            // getPasteView builds the paste panel, hidden, on the first update if it does not
            // exist yet. While that panel is visible, suggestion updates change nothing.
            if (getPasteView().getVisibility() == VISIBLE) {
                return;
            }
            // An empty list falls back to the menu panel. The empty list is still handed to the
            // word panel below, which builds that panel hidden if needed.
            if (list.isEmpty()) {
                showMenuView();
            } else if (getWordView().getVisibility() == INVISIBLE) {
                showWordView();
            }
            getWordView().setSuggestions(list, typedWordOnly);
        }

        @Override
        public void onAddToDictionaryHint(String word) {
            // The word panel is forced up first so the hint shows even if another panel was
            // visible.
            showWordView();
            getWordView().showAddToDictionaryHint(word);
        }
    };

    private ClipboardMonitor.ClipboardListener clipboardListener = new ClipboardMonitor.ClipboardListener() {
        @Override
        public void onClipChanged(CharSequence clip) {
            // A clip change switches to the paste panel only when ClipboardMonitor reports pasting
            // enabled; otherwise the current panel stays.
            if (ClipboardMonitor.getInstance().isPasteEnabled(IMEApplication.getInstance())) {
                showPasteView(String.valueOf(clip));
            }
        }
    };

    public FunctionStripView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.suggestionStripViewStyle);
    }

    public FunctionStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackground(ThemeManager.getInstance().getDrawable("suggestionStripBackground"));
        showMenuView();
    }

    /**
     * The null checks keep this from building panels, so it hides only panels that already exist.
     * INVISIBLE leaves them stacked, full size, under the visible one.
     */
    private void hideAllViews() {
        if (menuView != null) {
            menuView.setVisibility(INVISIBLE);
        }
        if (wordView != null) {
            wordView.setVisibility(INVISIBLE);
        }
        if (emailView != null) {
            emailView.setVisibility(INVISIBLE);
        }
        if (numsView != null) {
            numsView.setVisibility(INVISIBLE);
        }
        if (pasteView != null) {
            pasteView.setVisibility(INVISIBLE);
        }
    }

    private LayoutParams createLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each lazy getter builds its panel once, adds it full size and hides it, so creating a panel
     * never shows it by itself.
     */
    private EmailSuggestionView getEmailView() {
        if (null == emailView) {
            emailView = new EmailSuggestionView(getContext());
            addView(emailView, createLayoutParams());
            emailView.setVisibility(INVISIBLE);
        }
        return emailView;
    }

    private EmojiMenuView getMenuView() {
        if (null == menuView) {
            menuView = new EmojiMenuView(getContext());
            // The menu and word panels report picks to InputManager's word listener, which is set
            // once at creation.
            menuView.setWordListener(InputManager.getInstance().getWordListener());
            addView(menuView, createLayoutParams());
            menuView.setVisibility(INVISIBLE);
        }
        return menuView;
    }

    private NumsMenuView getNumsView() {
        if (null == numsView) {
            numsView = new NumsMenuView(getContext());
            addView(numsView, createLayoutParams());
            numsView.setVisibility(INVISIBLE);
        }
        return numsView;
    }

    private PasteMenuView getPasteView() {
        if (null == pasteView) {
            pasteView = new PasteMenuView(getContext());
            addView(pasteView, createLayoutParams());
            pasteView.setVisibility(INVISIBLE);
        }
        return pasteView;
    }

    private FunctionWordView getWordView() {
        if (null == wordView) {
            wordView = new FunctionWordView(getContext());
            wordView.setWordListener(InputManager.getInstance().getWordListener());
            addView(wordView, createLayoutParams());
            wordView.setVisibility(INVISIBLE);
        }
        return wordView;
    }

    public void showMenuView() {
        hideAllViews();
        getMenuView().setVisibility(VISIBLE);
    }

    public void showPasteView(String pasteContent) {
        hideAllViews();
        getPasteView().setVisibility(VISIBLE);
        getPasteView().pasteText(pasteContent);
    }

    public void showNumsView() {
        hideAllViews();
        getNumsView().setVisibility(VISIBLE);
    }

    public void showEmailView() {
        hideAllViews();
        getEmailView().setVisibility(VISIBLE);
    }

    public void showWordView() {
        hideAllViews();
        getWordView().setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        InputManager.getInstance().registerSuggestionObserver(suggestionObserver);
        ClipboardMonitor.getInstance().setListener(clipboardListener);
        // Registering here is what lets onMessageEvent receive FunEvent posts. The call must stay
        // paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InputManager.getInstance().unregisterSuggestionObserver(suggestionObserver);
        ClipboardMonitor.getInstance().removeListener();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where visibility changes must run. Empty-switch and refresh
     * events choose a panel from the current field: a number field wins over an email field, and
     * any other field gets the menu. FunctionWordView posts the empty-switch event after a word is
     * added to the dictionary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunEvent event) {
        if (event.type == FunEvent.EventType.FUNCTION_SWITCH_EMPTY
                || event.type == FunEvent.EventType.KEYBOARD_REFRESH) {
            if (FunctionUtils.isNumberField()) {
                showNumsView();
            } else if (FunctionUtils.isEmailField()) {
                showEmailView();
            } else {
                showMenuView();
            }
        }
    }
}
