/*
 * Shows and hides a floating label over a pressed key. Both showPreview and dismissPreview first
 * redraw the key through the bound KeyboardView, so the key's pressed look changes even when no
 * preview appears. The preview TextView is inflated once and put in the pop container of the
 * nearest InputRootView ancestor. After that it is reused, resized and moved for each key. onBind
 * must run before either method, because both use keyboardView.
 */
package com.bralerix.inputmethod.keyboard.ui.module.board;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.CoordinateUtils;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.wa.keyboard.R;

import java.util.Locale;

/**
 * Draws keys pressed and released, and while a character key is pressed shows its label in a
 * key-sized preview right above it, in the input view's pop container.
 */
public class KeyPreviewModule extends BaseModule {

    private KeyboardView keyboardView;
    private TextView preview;
    /**
     * Reused buffer for the view's window location, so placing a preview allocates nothing new.
     */
    private final int[] coordinates = CoordinateUtils.newInstance();

    @Override
    protected void onBind(Object data) {
        keyboardView = (KeyboardView) root;
    }

    public void showPreview(Key key) {
        keyboardView.invalidateKey(key);
        String label = key.getLabel();
        ViewGroup popContainer = findPopContainer();
        // No preview is shown for space or control codes (at or below ' '), for keys without a
        // label, or when the view has no InputRootView ancestor; the key has still been redrawn
        // above.
        if (key.getCode() <= ' ' || TextUtils.isEmpty(label) || popContainer == null) {
            return;
        }
        if (preview == null) {
            preview = (TextView) LayoutInflater.from(keyboardView.getContext())
                    .inflate(R.layout.key_preview, popContainer, false);
        }
        // The preview is added only while it has no parent, so it is never added twice and is put
        // back if something detached it.
        if (preview.getParent() == null) {
            popContainer.addView(preview);
        }
        Keyboard keyboard = keyboardView.getKeyboard();
        // Any non-zero shift mode upper-cases the label in the default locale; with no keyboard
        // set the label is shown as it is.
        boolean shifted = keyboard != null && keyboard.keyboardId.shiftMode != 0;
        preview.setText(shifted ? label.toUpperCase(Locale.getDefault()) : label);
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = key.getWidth();
        params.height = key.getHeight();
        preview.setLayoutParams(params);
        // Window coordinates are used because the pop container covers the window from its top
        // left; e.g. the view at window (0, 800), padding 10 on each side, and a key at (40, 20)
        // that is 60 high put the preview at x 50, y 770, one key height above the key.
        keyboardView.getLocationInWindow(coordinates);
        preview.setX(CoordinateUtils.x(coordinates) + keyboardView.getPaddingLeft() + key.getX());
        preview.setY(CoordinateUtils.y(coordinates) + keyboardView.getPaddingTop() + key.getY()
                - key.getHeight());
        preview.setVisibility(View.VISIBLE);
    }

    public void dismissPreview(Key key) {
        keyboardView.invalidateKey(key);
        if (preview != null) {
            // The preview is hidden, not removed, so the next showPreview only updates its text,
            // size and position.
            preview.setVisibility(View.INVISIBLE);
        }
    }

    private ViewGroup findPopContainer() {
        ViewParent parent = keyboardView.getParent();
        // Walks up the hierarchy to the first InputRootView; null when there is none.
        while (parent != null && !(parent instanceof InputRootView)) {
            parent = parent.getParent();
        }
        return parent == null ? null : ((InputRootView) parent).getPopContainer();
    }
}
