/*
 * Single eagerly created registry of open popups, so they can be closed together; register skips
 * null and duplicate entries.
 */
package com.bralerix.popup;

import java.util.ArrayList;
import java.util.List;

public class PopupManager {

    private List<BasePopup> popups;
    private static PopupManager instance = new PopupManager();

    private PopupManager() {
        popups = new ArrayList<>();
    }

    public static PopupManager getInstance() {
        return instance;
    }

    public void register(BasePopup popup) {
        if (popup != null && !popups.contains(popup)) {
            popups.add(popup);
        }
    }

    /**
     * Removal uses equals; removing a popup that is not in the list changes nothing.
     */
    public void unregister(BasePopup popup) {
        if (popup == null) {
            return;
        }

        popups.remove(popup);
    }

    public void dismissAll() {
        if (popups == null || popups.size() <= 0) {
            return;
        }

        // Iterate over a copy, since dismiss() unregisters each popup
        List<BasePopup> temp = new ArrayList<>();
        temp.addAll(popups);
        for (BasePopup base : temp) {
            if (null != base) {
                base.dismiss();
            }
        }
        temp.clear();
        // Empties the list even if a popup's dismiss left itself registered.
        popups.clear();
    }

}
