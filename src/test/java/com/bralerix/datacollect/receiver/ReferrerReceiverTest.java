/*
 * Checks that an install-referrer broadcast is URL-decoded and kept: once the static referrer
 * field is cleared, a broadcast without the extra and a receive with an empty intent still leave
 * getReferrer returning the decoded value, so it is read back from somewhere other than that
 * field.
 */
package com.bralerix.datacollect.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    @Test
    public void installReferrerBroadcastIsDecodedAndPersisted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        // The extra is percent-encoded; %3D is expected to be decoded to =.
        app.sendBroadcast(new Intent(intent).putExtra("referrer", "utm_source%3Dabc"));
        // Idling the main looper delivers the queued broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=abc", ReferrerReceiver.getReferrer(app));

        ReflectionHelpers.setStaticField(ReferrerReceiver.class, "referrer", null);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        new ReferrerReceiver().onReceive(app, new Intent());
        assertEquals("utm_source=abc", ReferrerReceiver.getReferrer(app));
    }
}
