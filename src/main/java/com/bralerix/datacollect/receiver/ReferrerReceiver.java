/*
 * Captures the Play Store install-referrer broadcast, URL-decodes its "referrer" extra as UTF-8,
 * and keeps the result both in a static field and through CollectHelper's save call. getReferrer
 * reads the field first and falls back to CollectHelper's stored copy when the field is null or
 * empty, as after a process restart.
 */
package com.bralerix.datacollect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralerix.datacollect.core.util.CollectHelper;

import java.net.URLDecoder;

public class ReferrerReceiver extends BroadcastReceiver {
    /**
     * Null until onReceive stores a referrer in this process.
     */
    private static String referrer;

    public static String getReferrer(Context context) {
        return !TextUtils.isEmpty(referrer) ? referrer : CollectHelper.loadReferrer(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action throws here, and the catch below absorbs it.
            if (null != intent && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                String rawReferrer = intent.getStringExtra("referrer");
                if (rawReferrer == null && CollectHelper.isDebug()) {
                    CollectHelper.logError("ReferrerReceiver", "rawReferrer is null");
                }
                if (rawReferrer != null) {
                    // For example, "utm_source%3Dads" becomes "utm_source=ads". A malformed escape
                    // throws, so nothing is saved.
                    String result = URLDecoder.decode(rawReferrer, "UTF-8");
                    if (CollectHelper.isDebug()) {
                        CollectHelper.logInfo("ReferrerReceiver.onReceive(Context, Intent)", "Raw referrer: " + rawReferrer + "Referrer: " + result);
                    }
                    CollectHelper.saveReferrer(context, result);
                    referrer = result;
                }
            }
        } catch (Exception e) {
            if (CollectHelper.isDebug()) {
                CollectHelper.logError("ReferrerReceiver Exception", e.getMessage());
            }
        }
    }
}
