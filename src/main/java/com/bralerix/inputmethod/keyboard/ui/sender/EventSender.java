/*
 * Every send calls EventLogger.logEvent with the application instance and the fixed label "item",
 * so subclasses choose only the category, action and params.
 */
package com.bralerix.inputmethod.keyboard.ui.sender;

import com.bralerix.IMEApplication;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.event.EventLogger;

/**
 * Analytics stand-in: base of the fun panel's event senders, which log through EventLogger.
 */
public abstract class EventSender {

    protected void send(String category, String action, Analytics.EventParams params) {
        EventLogger.logEvent(IMEApplication.getInstance(), category, action, "item", params);
    }
}
