/*
 * Checks SubtypeNames against the two subtypes the app's own input method declares in its manifest
 * and two built in code. Each subtype is made current through the shadow InputMethodManager and
 * read back through LatinSettings.getCurrentSubtype. Its display name, language name and name
 * resource id are then compared with the expected arrays, which share one index. The static
 * lookups by locale and layout are checked at the end.
 */
package com.bralerix.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.LatinSettings;
import com.bralerix.subtype.InputSubtype;
import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubtypeNamesTest {

    @Test
    public void namesTheImeSubtypesAfterStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the app's own input method service by its action; GET_META_DATA lets
        // InputMethodInfo read the declared subtypes.
        Intent intent = new Intent("android.view.InputMethod").setPackage(app.getPackageName());
        InputMethodInfo imi = new InputMethodInfo(app, app.getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA).get(0));
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The manifest declares only the subtypes whose layout ships; the names cover other pairs too.
        String[] expected = {"English (US)", "QWERTY", "French (Bépo)", "Deutsch"};
        // The no-language QWERTY subtype has an empty language name.
        String[] languages = {"English", "", "Français", "Deutsch"};
        int[] nameIds = {R.string.subtype_en_US, R.string.subtype_no_language_qwerty,
                R.string.subtype_generic_bepo, R.string.subtype_generic_qwertz};
        InputMethodSubtype[] subtypes = {imi.getSubtypeAt(0), imi.getSubtypeAt(1),
                new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("fr")
                        .setSubtypeExtraValue("KeyboardLayoutSet=bepo,AsciiCapable").build(),
                new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("de")
                        .setSubtypeExtraValue("KeyboardLayoutSet=qwertz,AsciiCapable").build()};
        assertEquals(2, imi.getSubtypeCount());
        for (int i = 0; i < expected.length; i++) {
            // Each iteration swaps the current subtype before LatinSettings is asked for it.
            shadowOf(imm).setCurrentInputMethodSubtype(subtypes[i]);
            InputSubtype subtype = LatinSettings.getInstance().getCurrentSubtype();
            assertEquals(expected[i], SubtypeNames.getSubtypeDisplayName(subtype, true));
            assertEquals(languages[i], SubtypeNames.getLanguageDisplayName(subtype));
            assertEquals(nameIds[i], SubtypeNames.getSubtypeNameResId(subtype.getLocaleString(), subtype.getLayoutName()));
        }
        // An unknown locale with a null layout is named No language.
        assertEquals("No language", SubtypeNames.getDisplayName("zz", null));
        // For de the ids come back in this order, qwertz first.
        assertArrayEquals(new String[] {"qwertz", "qwerty", "azerty"}, SubtypeNames.getSupportedLayoutIds("de"));
        assertArrayEquals(new String[] {"AZERTY", "B\u00e9po", "QWERTY", "QWERTZ"}, SubtypeNames.getSupportedLayoutDisplayNames("fr"));
        // A locale with no supported list gives null rather than an empty array.
        assertNull(SubtypeNames.getSupportedLayoutIds("sv"));
        // With no KeyboardLayoutSet in the extra value, the fr subtype's layout name is azerty.
        assertEquals("azerty", SubtypeNames.getLayoutName(new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("fr").setSubtypeExtraValue("AsciiCapable,EmojiCapable").build()));
    }
}
