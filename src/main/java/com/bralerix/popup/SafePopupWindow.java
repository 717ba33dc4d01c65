/*
 * PopupWindow that calls an optional listener before each dismiss, and ignores showAtLocation when
 * the parent view is null or has no window token yet.
 */
package com.bralerix.popup;

import android.view.View;
import android.widget.PopupWindow;

public class SafePopupWindow extends PopupWindow {

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener listener;

    @Override
    public void dismiss() {
        if(listener != null) {
            // Called before super.dismiss, so the window is still showing at this point.
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing without a window token would crash, so skip it
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
