/*
 * Drives the keyboard service through ImeHarness against a real editor under Robolectric, and
 * checks editor text, shift state, where the key preview is placed, composing spans, selection
 * handling and enter actions. Each test starts a harness, acts through taps or raw down and up
 * events, and closes it in a finally block, so the next start begins fresh, sometimes with a
 * different input type.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.testing.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class LatinIMETest {

    @Test
    public void typesLettersShiftDeleteSymbolsAndNumbers() {
        ImeHarness h = ImeHarness.start();
        try {
            for (String name : "h e l l o space".split(" ")) {
                h.tap(name);
            }
            assertEquals("hello ", h.text());
            Key shift = h.findKey("shift");
            h.tap("shift");
            // A single shift tap turns shift on; the next letter is expected to come out
            // capitalised and to turn shift off again.
            assertTrue(shift.isOn());
            h.tap("a");
            assertFalse(shift.isOn());
            assertEquals("hello A", h.text());
            h.tap("delete");
            assertEquals("hello ", h.text());

            // center gives the key's midpoint as {x, y}; the press is held without a release so
            // the preview view can still be found and its parent checked.
            int[] w = h.center(h.findKey("w"));
            h.down(w[0], w[1]);
            View preview = h.findView("w");
            assertSame(h.inputView().getPopContainer(), preview.getParent());
            h.up();
            assertFalse(preview.isShown());

            h.tap("?123");
            h.tap("#");
            // The held w is committed by the up above, and the symbols layout then types #, which
            // gives "hello w#".
            assertEquals("hello w#", h.text());
        } finally {
            h.close();
        }
        // A number field is expected to show no letter keys, so findKey returns null for a.
        h = ImeHarness.start(InputType.TYPE_CLASS_NUMBER);
        try {
            assertNull(h.findKey("a"));
            h.tap("7");
            assertEquals("7", h.text());
        } finally {
            h.close();
        }
    }

    @Test
    public void deleteSelectionShiftAndEnterRules() {
        ImeHarness h = ImeHarness.start();
        try {
            h.type("ab");
            h.tap("delete");
            // After ab and one delete, the composing span is expected to cover only the remaining
            // a and so end at offset 1.
            assertEquals(1, BaseInputConnection.getComposingSpanEnd(h.editText.getText()));
            h.ime.onTextInput("\uD83D\uDE02");
            // Committing text through onTextInput is expected to end composing, so no span start
            // is left (-1).
            assertEquals(-1, BaseInputConnection.getComposingSpanStart(h.editText.getText()));
            // One delete is expected to remove both UTF-16 chars of the committed text at once,
            // leaving a.
            h.tap("delete");
            assertEquals("a", h.text());
            h.tap("x");
            h.editText.setSelection(0);
            // Idling lets the service see the moved selection before the next tap, so z lands at
            // offset 0 and the text becomes zax.
            h.idle();
            h.tap("z");
            assertEquals("zax", h.text());
            h.editText.setSelection(0, 2);
            h.idle();
            // With offsets 0 to 2 selected, delete removes the whole selection rather than one
            // char.
            h.tap("delete");
            assertEquals("x", h.text());
            h.editText.setSelection(1);
            h.idle();

            // A double tap locks capitals until the next tap; a key between or a slow second tap
            // makes two taps no double tap.
            Key shift = h.findKey("shift");
            h.tap("shift");
            h.tap("shift");
            h.tap("b");
            h.tap("c");
            assertTrue(shift.isOn());
            // Trace: the first shift ends the lock, so d stays lower; shift e gives E; the next
            // shift is separated from the last one by e, so F is a one-shot capital; g stays
            // lower; the final shift turns shift on.
            for (String name : "shift d shift e shift f g shift".split(" ")) {
                h.tap(name);
            }
            h.idleFor(1000);
            // After the 1000 ms pause this tap is not a double tap, so it turns shift off and h
            // stays lower.
            h.tap("shift");
            h.tap("h");
            assertFalse(shift.isOn());
            assertEquals("xBCdEFgh", h.text());

            List<Integer> actions = new ArrayList<>();
            h.editText.setOnEditorActionListener((v, action, event) -> actions.add(action));
            h.editorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH;
            // With a search action, enter is expected to fire that action on the listener and
            // insert nothing.
            h.tap("enter");
            assertEquals("xBCdEFgh", h.text());
            assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), actions);
            // IME_FLAG_NO_ENTER_ACTION makes enter insert a newline and leaves the listener
            // uncalled, so actions keeps its one entry.
            h.editorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            h.tap("enter");
            assertEquals("xBCdEFgh\n", h.text());
            assertEquals(1, actions.size());
        } finally {
            h.close();
        }
        // Where the editor asks for capitals, a sentence starts shifted until its first letter.
        h = ImeHarness.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        try {
            // Both h, at the start, and o, after ". ", begin a sentence, so both are capitalised.
            h.type("hi. ok");
            assertEquals("Hi. Ok", h.text());
        } finally {
            h.close();
        }
    }
}
