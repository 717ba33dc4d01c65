package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.bralerix.inputmethod.keyboard.KeyboardBuilder;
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
            assertTrue(shift.isOn());
            h.tap("a");
            assertFalse(shift.isOn());
            assertEquals("hello A", h.text());
            h.tap("delete");
            assertEquals("hello ", h.text());

            int[] w = h.center(h.findKey("w"));
            h.down(w[0], w[1]);
            View preview = h.findView("w");
            assertSame(h.inputView().getPopContainer(), preview.getParent());
            h.up();
            assertFalse(preview.isShown());

            h.tap("?123");
            assertEquals(KeyboardBuilder.MODE_SYMBOLS, h.keyboard().keyboardId.mode);
            h.tap("#");
            assertEquals("hello w#", h.text());
        } finally {
            h.close();
        }
        h = ImeHarness.start(InputType.TYPE_CLASS_NUMBER);
        try {
            assertEquals(KeyboardBuilder.MODE_NUMBER, h.keyboard().keyboardId.mode);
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
            assertEquals("a", h.ime.getComposingWord());
            h.ime.onTextInput("\uD83D\uDE02");
            assertEquals("", h.ime.getComposingWord());
            h.tap("delete");
            assertEquals("a", h.text());
            h.tap("x");
            h.editText.setSelection(0);
            h.idle();
            h.tap("z");
            assertEquals("zax", h.text());
            h.editText.setSelection(3);
            h.idle();

            h.tap("shift");
            h.tap("shift");
            h.tap("b");
            h.tap("shift");
            h.tap("c");
            h.tap("d");
            assertEquals("zaxbCd", h.text());

            List<Integer> actions = new ArrayList<>();
            h.editText.setOnEditorActionListener((v, action, event) -> actions.add(action));
            h.editorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH;
            h.tap("enter");
            assertEquals("zaxbCd", h.text());
            assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), actions);
            h.editorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            h.tap("enter");
            assertEquals("zaxbCd\n", h.text());
            assertEquals(1, actions.size());
        } finally {
            h.close();
        }
    }
}
