/*
 * Passes the keyboard view's key events on to feedback and to the LatinIME singleton. Key events
 * only trigger feedback on the bound root view. Code and text input are forwarded to
 * LatinIME.getInstance() and dropped while it returns null.
 */
package com.bralerix.inputmethod.keyboard.ui.module.board;

import android.view.View;

import com.android.inputmethod.latin.FeedbackManager;
import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;

/**
 * The keyboard view's KeyboardActionListener: key presses give feedback, typed keys and texts go
 * to LatinIME's input logic.
 */
public class KeyboardActionModule extends BaseModule implements KeyboardActionListener {

    private View keyboardView;

    @Override
    protected void onBind(Object data) {
        keyboardView = root;
    }

    @Override
    public void onKeyEvent(int code, Key key, int repeatCount, boolean isSinglePointer) {
        FeedbackManager.getInstance().performFeedback(code, keyboardView);
    }

    @Override
    public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        LatinIME ime = LatinIME.getInstance();
        if (ime != null) {
            ime.onCodeInput(code);
        }
    }

    @Override
    public void onCodeInput(int code, String text, int x, int y, boolean isKeyRepeat) {
        // This variant ignores the code and position and sends only the text, the same way
        // onTextInput does.
        onTextInput(text);
    }

    @Override
    public void onTextInput(String text) {
        LatinIME ime = LatinIME.getInstance();
        if (ime != null) {
            ime.onTextInput(text);
        }
    }

    @Override
    public void onKeyState(int code, boolean withSliding) {
    }
}
