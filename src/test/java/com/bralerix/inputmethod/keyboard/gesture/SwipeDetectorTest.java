/*
 * Checks that dragging along the space bar moves the cursor instead of typing a space.
 */
package com.bralerix.inputmethod.keyboard.gesture;

import static org.junit.Assert.assertEquals;

import android.text.Selection;

import com.bralerix.testing.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class SwipeDetectorTest {

    @Test
    public void slideOnSpaceMovesTheCursorWithoutTypingASpace() {
        ImeHarness h = ImeHarness.start();
        try {
            h.type("hello");
            int[] space = h.center(h.findKey("space"));
            h.down(space[0], space[1]);
            // Moves 40 dp left, scaled by density into pixels; with the cursor at 5 after hello,
            // the expected end of 3 means this drag moves it two characters.
            h.moveTo(space[0] - (int) (40 * h.activity.getResources().getDisplayMetrics().density), space[1]);
            h.up();
            assertEquals("hello", h.text());
            assertEquals(3, Selection.getSelectionEnd(h.editText.getText()));
        } finally {
            h.close();
        }
    }
}
