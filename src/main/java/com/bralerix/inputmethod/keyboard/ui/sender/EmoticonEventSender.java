/*
 * Logs an emoticon click under keyboard_emoticon, with the item's category key as tag and its data
 * string as text. The item, its categoryModel and its dataItem must all be non-null.
 */
package com.bralerix.inputmethod.keyboard.ui.sender;

import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

/**
 * Analytics stand-in for the emoticon tab.
 */
public class EmoticonEventSender extends EventSender {

    public void sendEvent(FunItemModel item) {
        send("keyboard_emoticon", "click", Analytics.newParams()
                .put("tag", item.categoryModel.getKey()).put("text", item.dataItem.getString()));
    }
}
