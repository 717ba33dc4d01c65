/*
 * Shows a more-suggestions keyboard and turns its key codes back into picks in the suggestion
 * list. showPanel stores the listener and gives the base view an empty action listener, so taps
 * reach this class only through onKeyInput and onUpEvent.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.MoreKeysKeyboardView;
import com.kikatech.inputmethod.SuggestedWords;

/**
 * Shows a MoreSuggestions keyboard above the strip; a word tapped in it goes to the
 * MoreSuggestionsListener.
 */
public class MoreSuggestionsView extends MoreKeysKeyboardView {

    public interface MoreSuggestionsListener {
        void onSuggestionSelected(int index, SuggestedWords.SuggestedWordInfo info);

        void onCancelInput();
    }

    private MoreSuggestionsListener listener;

    public MoreSuggestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPanel(View parentView, PanelListener panelListener, int pointX, int pointY,
            MoreSuggestionsListener listener) {
        this.listener = listener;
        // The base view gets the empty listener, so a word tap is never typed as a key. It is
        // reported only through onKeyInput below.
        showPanel(parentView, panelListener, pointX, pointY, KeyboardActionListener.EMPTY_LISTENER);
    }

    /**
     * The panel stays open for taps. The strip hands them on and the detector takes them as it
     * takes a slide, so nothing changes here.
     */
    public void setModalMode() {
    }

    @Override
    protected void onKeyInput(int code, int x, int y) {
        // The encoding from MoreSuggestions is undone here. For example, the code base plus 3
        // becomes index 3.
        int index = code - MoreSuggestions.SUGGESTION_CODE_BASE;
        SuggestedWords words = ((MoreSuggestions) getKeyboard()).suggestedWords;
        // An index outside the list is ignored, which covers codes from a keyboard that is not a
        // MoreSuggestions list.
        if (listener != null && index >= 0 && index < words.size()) {
            listener.onSuggestionSelected(index, words.getInfo(index));
        }
    }

    @Override
    public void onUpEvent(int x, int y, int pointerId, long eventTime) {
        // A touch that ends off the words closes the panel without a pick.
        if (listener != null && moreKeysDetector.detectHitKey(x, y, false, false) == null) {
            // The cancel goes out before super handles the up event, so the listener hears it
            // before the base view finishes the touch.
            listener.onCancelInput();
        }
        super.onUpEvent(x, y, pointerId, eventTime);
    }
}
