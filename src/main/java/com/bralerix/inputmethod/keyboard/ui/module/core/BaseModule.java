/*
 * Holds the root view between attach and detach. attach sets root before onBind, and detach calls
 * onRelease before clearing root, so both hooks can use it.
 */
package com.bralerix.inputmethod.keyboard.ui.module.core;

import android.view.View;

/**
 * A piece of behaviour bound to a root view by an EmailSuggestionController.
 */
public abstract class BaseModule {

    protected View root;

    final void attach(View root, Object data) {
        this.root = root;
        onBind(data);
    }

    final void detach() {
        onRelease();
        root = null;
    }

    protected abstract void onBind(Object data);

    protected void onRelease() {
    }
}
