/*
 * Holds no state and every method returns at once, so callers may query it before or after
 * binding.
 */
package com.bralerix.inputmethod.keyboard.ui.module.board;

import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;

/**
 * The keyboard view's gesture typing hook. No gesture typing is built in, so no gesture is ever
 * in progress and a new layout needs no work.
 */
public class KeyboardGestureModule extends BaseModule {

    @Override
    protected void onBind(Object data) {
    }

    public boolean isInProgress() {
        return false;
    }

    public void updateLayout() {
    }
}
