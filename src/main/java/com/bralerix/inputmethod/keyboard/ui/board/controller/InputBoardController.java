/*
 * Ties the input board to its root module and handles more-key results. A more key with no code of
 * its own is typed as text through the running LatinIME, and any more-key input closes the popup
 * panel.
 */
package com.bralerix.inputmethod.keyboard.ui.board.controller;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.KeyboardState;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardPopupModule;
import com.bralerix.inputmethod.keyboard.ui.module.root.InputRootModule;

/**
 * Controller of the input board (function strip and keys) that InputRootModule builds.
 */
public class InputBoardController extends BoardController {

    private final InputRootModule rootModule;

    public InputBoardController(InputRootModule rootModule) {
        this.rootModule = rootModule;
    }

    public InputRootModule getRootModule() {
        return rootModule;
    }

    /** A more key without a code of its own: the board types its text, else its label. */
    public void handleMoreKey(Key key) {
        LatinIME ime = LatinIME.getInstance();
        if (ime != null) {
            // Does nothing when no IME instance exists; the output text takes precedence over the
            // label.
            ime.onTextInput(key.getOutputText() != null ? key.getOutputText() : key.getLabel());
        }
    }

    /** A more key typed or deleted: the more keys panel has done its work. */
    public void onMoreKeyInput() {
        KeyboardPopupModule popupModule = KeyboardState.getPopupModule();
        // Skipped when no popup module is registered.
        if (popupModule != null) {
            popupModule.dismissMoreKeys();
        }
    }
}
