/*
 * Checks that the shared ThemeManager resolves theme keys to the app's colour resources: drawables
 * come back as ColorDrawables of the expected colour, state lists by their default colour and
 * plain colours directly. An unknown key gives null, or the fallback passed in.
 */
package com.bralerix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;

import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void returnsWhatTheThemeStyleDefines() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeManager theme = ThemeManager.getInstance();
        // All four key preview backgrounds resolve to the same more-keys panel colour; the key
        // names the failing assertion.
        for (String key : new String[] {"keyPreviewBGLeft", "keyPreviewBGRight", "keyPreviewBGSingle", "keyPreviewBGMiddle"}) {
            assertEquals(key, app.getColor(R.color.more_keys_panel), color(theme, key));
        }
        assertEquals(app.getColor(R.color.more_suggestions_panel), color(theme, "android_background"));
        assertEquals(app.getColor(R.color.suggestion_strip_background), color(theme, "suggestionStripBackground"));
        // getCurrent takes the drawable shown for the present state, and that one must be a
        // ColorDrawable.
        assertEquals(app.getColor(R.color.key_more), ((ColorDrawable) theme.getDrawable("keyBackground_InMoreKeysKeyboardView").getCurrent()).getColor());
        assertEquals(app.getColor(R.color.more_keys_text), theme.getColorStateList("moreKeysKeyboardKeyTextColor").getDefaultColor());
        assertEquals(app.getColor(R.color.color_auto_correct), theme.getColor("colorAutoCorrect", 0));
        assertEquals(app.getColor(R.color.color_typed_word), theme.getColor("colorTypedWord", 0));

        assertNull(theme.getDrawable("missing"));
        assertNull(theme.getColorStateList("missing"));
        // The fallback 7 comes back unchanged for an unknown key.
        assertEquals(7, theme.getColor("missing", 7));
    }

    private static int color(ThemeManager theme, String key) {
        // A drawable that is not a ColorDrawable fails the test here with a ClassCastException.
        return ((ColorDrawable) theme.getDrawable(key)).getColor();
    }
}
