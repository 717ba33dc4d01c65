/*
 * Logs GIF tab events under keyboard_gif, converting each number to a string before it goes into
 * the params.
 */
package com.bralerix.inputmethod.keyboard.ui.sender;

import com.bralerix.analytics.Analytics;

/**
 * Analytics stand-in for the GIF tab.
 */
public class GifEventSender extends EventSender {

    public void sendCategoryLoaded(long elapsedRealtime) {
        // The value is logged as passed; no time is measured here.
        send("keyboard_gif", "category_loaded", Analytics.newParams().put("time", String.valueOf(elapsedRealtime)));
    }

    /**
     * resultCode: 0 ok, -1 network error, -2 unexpected error, else the HTTP or API error code.
     */
    public void sendFetchResult(int resultCode, String tag, long startTimeMillis, String errorMsg) {
        // Duration is measured at send time; e.g. a fetch started at 1000 ms and logged at 1350 ms
        // reports "350".
        send("keyboard_gif", "fetch_result", Analytics.newParams()
                .put("code", String.valueOf(resultCode))
                .put("tag", tag)
                .put("duration", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                .put("error", errorMsg));
    }

    public void sendFetchedTag(String tag) {
        send("keyboard_gif", "fetched_tag", Analytics.newParams().put("tag", tag));
    }
}
