/*
 * Base for popups: dismiss hides the window if it is showing, removes the popup from
 * PopupManager's list and drops the window reference.
 */
package com.bralerix.popup;

public abstract class BasePopup{

    protected SafePopupWindow popup;

    protected void dismiss() {
        if (null != popup && popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PopupManager.getInstance().unregister(this);
        popup = null;
    }

}
