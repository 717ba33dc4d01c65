/*
 * Drives NavigationActivity's settings list under Robolectric and checks both what each item
 * stores and how the keyboard, started through ImeHarness, acts on it. The vibration test takes a
 * seek bar dialog through reset, save and cancel, then taps a key. The paste test turns a switch
 * off and copies text. The permission test starts the activity before and after granting storage
 * access. Items are reached by their position in the list, so the tests rely on that order.
 */
package com.bralerix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralerix.testing.ImeHarness;
import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class NavigationActivityTest {

    private NavigationActivity activity;

    private PreferenceFragmentCompat fragment() {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the vibration item; returns the seek bar dialog it opens. */
    private AlertDialog open() {
        // Child 0 is the vibration item. The idle lets the dialog show before ShadowDialog is
        // asked for the latest one.
        fragment().getListView().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String shown(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.seek_bar_dialog_value)).getText().toString();
    }

    /** Drags the bar's thumb to this fraction of its width. */
    private static void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings; a down and an up at the same
        // point let the bar jump there. In the test, 0.33 of the track shows 30 ms and 0.9 shows
        // 90 ms.
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void press(AlertDialog dialog, int which) {
        // The idle lets the click's effects, such as the summary update, land before the caller
        // asserts.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void vibrationSettingIsSavedAndUsedByKeyPresses() {
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the activity starts so its summary begins at 40 ms; commit writes it
        // synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_vibration_duration", 40).commit();
        activity = Robolectric.buildActivity(NavigationActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Preference pref = fragment().findPreference("pref_vibration_duration");
        assertEquals("40 ms", pref.getSummary());

        AlertDialog dialog = open();
        assertEquals("40 ms", shown(dialog));
        // The neutral button resets. The summary shows 20 ms and the key is removed, so 20 ms is
        // the default and not a stored value.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("20 ms", pref.getSummary());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("pref_vibration_duration"));

        dialog = open();
        assertEquals("20 ms", shown(dialog));
        drag((SeekBar) dialog.findViewById(R.id.seek_bar_dialog_bar), 0.33f);
        assertEquals("30 ms", shown(dialog));
        // The shadow vibrator records the last duration requested. Dragging already vibrates at
        // the new value, before anything is saved.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("30 ms", pref.getSummary());

        dialog = open();
        drag((SeekBar) dialog.findViewById(R.id.seek_bar_dialog_bar), 0.9f);
        assertEquals(90, shadowOf(vibrator).getMilliseconds());
        // The negative button discards the dragged 90 ms, so the summary and the stored value stay
        // at 30.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("30 ms", pref.getSummary());
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_vibration_duration", 0));

        // A key press on a keyboard started after the save vibrates for the saved 30 ms.
        ImeHarness h = ImeHarness.start();
        try {
            h.tap("a");
            assertEquals(30, shadowOf(vibrator).getMilliseconds());
        } finally {
            h.close();
        }
    }

    @Test
    public void pasteSwitchOffKeepsClipsOutOfTheStrip() {
        activity = Robolectric.setupActivity(NavigationActivity.class);
        SwitchPreferenceCompat paste = (SwitchPreferenceCompat) fragment().findPreference("pref_paste_suggestion");
        assertTrue(paste.isChecked());
        // Child 4 is the paste switch; a click toggles it off.
        fragment().getListView().getChildAt(4).performClick();
        assertFalse(paste.isChecked());
        ImeHarness h = ImeHarness.start();
        try {
            ((ClipboardManager) h.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("", "copied text"));
            h.idle();
            assertNull(h.findView("copied text"));
            // The strip's Settings entry is still shown, so only the clip is missing from it.
            assertNotNull(h.findView("Settings"));
        } finally {
            h.close();
        }
    }

    @Test
    public void storagePermissionIsAskedOnlyWhileNotGranted() {
        activity = Robolectric.setupActivity(NavigationActivity.class);
        // The first launch asks for READ_EXTERNAL_STORAGE. After the grant, a fresh activity has
        // asked for nothing.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(NavigationActivity.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
