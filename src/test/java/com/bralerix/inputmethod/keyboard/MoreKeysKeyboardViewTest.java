/*
 * Long-presses keys through ImeHarness and checks the more-keys panel: it opens in the input
 * view's pop container with e's four variants in order; sliding onto one and releasing types it
 * and closes the panel; sliding far away cancels; a key without more keys types itself on release.
 */
package com.bralerix.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.testing.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class MoreKeysKeyboardViewTest {

    @Test
    public void longPressShowsMoreKeysAndSlideTypesOrCancels() {
        ImeHarness h = ImeHarness.start();
        try {
            h.longPress("e");
            MoreKeysKeyboardView panel = h.moreKeysPanel();
            assertSame(h.inputView().getPopContainer(), panel.getContainerView().getParent());
            StringBuilder labels = new StringBuilder();
            for (Key key : panel.getKeyboard().getKeys()) {
                labels.append(key.getLabel());
            }
            assertEquals("èéêë", labels.toString());
            h.slideToMoreKey("é");
            h.up();
            assertEquals("é", h.text());
            assertNull(h.moreKeysPanel());

            // Sliding onto ê and then out to the m key's center is expected to cancel: the text
            // stays é and the panel closes.
            h.longPress("e");
            h.slideToMoreKey("ê");
            int[] far = h.center(h.findKey("m"));
            h.moveTo(far[0], far[1]);
            h.up();
            assertEquals("é", h.text());
            assertNull(h.moreKeysPanel());

            // q has no more keys, so no panel opens and the long press still types q on up.
            h.longPress("q");
            assertNull(h.moreKeysPanel());
            h.up();
            assertEquals("éq", h.text());
        } finally {
            h.close();
        }
    }
}
