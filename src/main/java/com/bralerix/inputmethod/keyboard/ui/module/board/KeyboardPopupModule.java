/*
 * Registers itself in KeyboardState on bind and clears that slot on release, but only if the slot
 * still holds this module. showMoreKeys builds a more-keys keyboard for the key, opens the panel
 * over the key and feeds it the pointer's down event. After that, onMoveEvent and onUpEvent pass
 * the pointer's events on in the panel's local coordinates while the panel shows. The up event
 * also releases the panel. Shown and dismissed callbacks are posted as FunEvents on the default
 * EventBus, where InputRootModule adds or removes the panel container.
 */
package com.bralerix.inputmethod.keyboard.ui.module.board;

import android.view.LayoutInflater;
import android.view.View;

import com.bralerix.inputmethod.keyboard.KeyboardBuilder;
import com.bralerix.inputmethod.keyboard.KeyboardPanel;
import com.bralerix.inputmethod.keyboard.KeyboardState;
import com.bralerix.inputmethod.keyboard.MoreKeysKeyboardView;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.wa.keyboard.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a long pressed key's more keys in a MoreKeysKeyboardView above it and passes the rest of
 * the gesture to that panel. Sliding off the panel's keys closes it without typing.
 */
public class KeyboardPopupModule extends BaseModule {

    private KeyboardView keyboardView;
    private View container;
    private MoreKeysKeyboardView panel;

    /**
     * One listener serves every showing: cancel releases the panel's buffer, and show and dismiss
     * become KEYBOARD_SHOW_PANEL and KEYBOARD_HIDE_PANEL events carrying the panel.
     */
    private final KeyboardPanel.PanelListener panelListener = new KeyboardPanel.PanelListener() {
        @Override
        public void onPanelShown(KeyboardPanel panel) {
            EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_SHOW_PANEL, panel));
        }

        @Override
        public void onPanelCancelled(KeyboardPanel panel) {
            panel.releaseBuffer();
        }

        @Override
        public void onPanelDismissed(KeyboardPanel panel) {
            EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_HIDE_PANEL, panel));
        }
    };

    @Override
    protected void onBind(Object data) {
        keyboardView = (KeyboardView) root;
        KeyboardState.setPopupModule(this);
    }

    @Override
    protected void onRelease() {
        // Another module may have registered since this one, so only this module's own entry is
        // cleared.
        if (KeyboardState.getPopupModule() == this) {
            KeyboardState.setPopupModule(null);
        }
    }

    /**
     * Opens the panel for key, with the pointer at (x, y) in keyboard view coordinates.
     */
    public void showMoreKeys(Key key, int x, int y, int pointerId, long eventTime) {
        // The layout is inflated once without a parent and then reused; later calls only rebuild
        // the keyboard.
        if (panel == null) {
            container = LayoutInflater.from(keyboardView.getContext())
                    .inflate(R.layout.more_keys_keyboard, null);
            panel = (MoreKeysKeyboardView) container.findViewById(R.id.more_keys_keyboard_view);
        }
        panel.setKeyboard(new KeyboardBuilder(keyboardView.getContext()).buildMoreKeys(key));
        panel.setParentKeyWidth(key.getWidth());
        // Measuring with UNSPECIFIED gives the container its natural size before showPanel is
        // called.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        // The anchor is the key's top left, shifted by the keyboard view's padding.
        panel.showPanel(keyboardView, panelListener, key.getX() + keyboardView.getPaddingLeft(),
                key.getY() + keyboardView.getPaddingTop(), keyboardView.getActionListener());
        // The pointer that opened the panel becomes the panel's first down event, so the same
        // gesture goes on inside the panel.
        panel.onDownEvent(panel.toLocalX(x), panel.toLocalY(y), pointerId, eventTime);
    }

    public void onMoveEvent(int x, int y, int pointerId, long eventTime) {
        if (isShowing()) {
            panel.onMoveEvent(panel.toLocalX(x), panel.toLocalY(y), pointerId, eventTime);
        }
    }

    public void onUpEvent(int x, int y, int pointerId, long eventTime) {
        if (isShowing()) {
            panel.onUpEvent(panel.toLocalX(x), panel.toLocalY(y), pointerId, eventTime);
            // The panel's buffer is released after every up event it receives.
            dismissMoreKeys();
        }
    }

    public void dismissMoreKeys() {
        if (panel != null) {
            panel.releaseBuffer();
        }
    }

    /**
     * False before the first showMoreKeys, because the panel is created lazily.
     */
    private boolean isShowing() {
        return panel != null && panel.isShowing();
    }
}
