/*
 * Contract for a panel such as more keys. The host calls showPanel with the parent view and point,
 * forwards the pointer's down, move and up events, and dismisses it with releaseBuffer. The panel
 * reports back through PanelListener.
 */
package com.bralerix.inputmethod.keyboard;

import android.view.View;

/**
 * A panel shown over the keyboard (more keys, more suggestions). Its host attaches the container
 * view when told it was shown and detaches it when told it was dismissed.
 */
public interface KeyboardPanel {

    interface PanelListener {
        void onPanelShown(KeyboardPanel panel);

        void onPanelCancelled(KeyboardPanel panel);

        void onPanelDismissed(KeyboardPanel panel);
    }

    /**
     * A shared no-op listener for callers that do not track the panel.
     */
    PanelListener EMPTY_LISTENER = new PanelListener() {
        @Override
        public void onPanelShown(KeyboardPanel panel) {
        }

        @Override
        public void onPanelCancelled(KeyboardPanel panel) {
        }

        @Override
        public void onPanelDismissed(KeyboardPanel panel) {
        }
    };

    /**
     * parentListener receives what the panel types; pointX and pointY place it relative to
     * parentView.
     */
    void showPanel(View parentView, PanelListener listener, int pointX, int pointY,
            KeyboardActionListener parentListener);

    void onDownEvent(int x, int y, int pointerId, long eventTime);

    void onMoveEvent(int x, int y, int pointerId, long eventTime);

    void onUpEvent(int x, int y, int pointerId, long eventTime);

    boolean isShowing();

    int toLocalX(int pointX);

    int toLocalY(int pointY);

    /** Dismisses the panel. */
    void releaseBuffer();

    View getContainerView();
}
