/*
 * Keeps modules in the order they were added, all on one fixed root view. bind attaches each
 * module in that order and marks the controller bound. release detaches them from last to first.
 * It does nothing unless the controller is bound, so a repeated release, or one before bind, is
 * skipped.
 */
package com.bralerix.inputmethod.keyboard.ui.module.core;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts modules on one root view: bind hands every module the root and the data, release
 * unbinds them in reverse order.
 */
public class EmailSuggestionController {

    private final View root;
    private final List<BaseModule> modules = new ArrayList<>();
    private boolean bound;

    public EmailSuggestionController(View root) {
        this.root = root;
    }

    public EmailSuggestionController addModule(BaseModule module) {
        modules.add(module);
        return this;
    }

    public void bind(Object data) {
        for (BaseModule module : modules) {
            module.attach(root, data);
        }
        bound = true;
    }

    public void release() {
        if (!bound) {
            return;
        }
        bound = false;
        for (int i = modules.size() - 1; i >= 0; i--) {
            modules.get(i).detach();
        }
    }
}
