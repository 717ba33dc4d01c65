/*
 * Settings screen activity: onCreate attaches SettingsFragment on first creation and asks for
 * storage read access when it is not granted. SettingsFragment loads the settings XML and wires
 * three preferences by hand. As the SeekBarPreference's ValueProxy, it reads, writes, resets and
 * previews the vibration duration through PreferenceUtils. SeekBarPreference dialogs are opened by
 * the preference itself, not by the support library's default.
 */
package com.bralerix.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import com.android.inputmethod.latin.FeedbackManager;
import com.bralerix.inputmethod.keyboard.service.SettingsService;
import com.bralerix.layout.PreferenceUtils;
import com.bralerix.preference.SeekBarPreference;
import com.bralerix.wa.keyboard.R;

/**
 * Launcher activity; shows the settings screen. The "from" extra names who opened it.
 */
public class NavigationActivity extends AppCompatActivity {

    public static final String EXTRA_FROM = "from";

    /**
     * Builds the launch intent; from is stored under EXTRA_FROM as given and may be null.
     */
    public static Intent newIntent(Context context, String from) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
        // The keyboard's gallery board lists the device's pictures and videos; a keyboard cannot
        // ask for the permission itself.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked again on every creation until granted; 0 is the only request code this
            // activity uses.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Settings from res/xml/settings.xml. It is also the vibration preference's ValueProxy, over
     * the default SharedPreferences that FeedbackManager reads.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SeekBarPreference.ValueProxy {

        /**
         * These keys must match those in res/xml/settings.xml, otherwise findPreference returns
         * null and onCreatePreferences fails when it uses the result.
         */
        private static final String KEY_KEYBOARD_SIZE = "pref_keyboard_size";
        private static final String KEY_ONE_HAND_GRAVITY = "pref_one_hand_gravity";

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must run first, because findPreference only finds preferences once the hierarchy is
            // inflated.
            setPreferencesFromResource(R.xml.settings, rootKey);
            ((SeekBarPreference) findPreference(FeedbackManager.PREF_VIBRATION_DURATION)).setValueProxy(this);
            // The next input view shows the resize layout (DragScaleLayout).
            findPreference(KEY_KEYBOARD_SIZE).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Returning true marks the click as handled.
                    SettingsService.setResizePending(true);
                    Toast.makeText(getContext(), R.string.settings_keyboard_size_toast, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            // The side is kept as the int SettingsService.getOneHandGravity reads, not as the list's string.
            ListPreference side = (ListPreference) findPreference(KEY_ONE_HAND_GRAVITY);
            // For example, a stored gravity of 3 selects the list entry whose value is the string
            // "3".
            side.setValue(String.valueOf(SettingsService.getOneHandGravity()));
            side.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Entry values must be decimal integers, since parseInt throws on anything
                    // else. Returning true lets the list accept the new value.
                    PreferenceUtils.putInt(getContext(), KEY_ONE_HAND_GRAVITY, Integer.parseInt((String) newValue));
                    return true;
                }
            });
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // Other preference types keep the library's own dialog handling.
            if (preference instanceof SeekBarPreference) {
                ((SeekBarPreference) preference).openDialog(this);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }

        @Override
        public String formatValue(int value) {
            // The int is formatted into the settings_vibration_value string for display.
            return getString(R.string.settings_vibration_value, value);
        }

        @Override
        public int getDefaultValue(String key) {
            // The key is ignored, so any preference using this proxy gets the vibration default.
            return FeedbackManager.DEFAULT_VIBRATION_DURATION;
        }

        @Override
        public void previewValue(int value) {
            // vibrate takes milliseconds. A value of 0 or less skips the preview, and a null
            // Vibrator, on a device without the service, is tolerated.
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && value > 0) {
                vibrator.vibrate(value);
            }
        }

        @Override
        public int readValue(String key) {
            // Falls back to the vibration default when the key was never saved or has been reset.
            return PreferenceUtils.getInt(getContext(), key, getDefaultValue(key));
        }

        @Override
        public void resetValue(String key) {
            // Removing the key rather than writing the default makes readValue fall back to
            // getDefaultValue, so a later change to that default still applies.
            PreferenceUtils.remove(getContext(), key);
        }

        @Override
        public void saveValue(int value, String key) {
            // Written as an int under the given key, the same type readValue reads back.
            PreferenceUtils.putInt(getContext(), key, value);
        }
    }
}
