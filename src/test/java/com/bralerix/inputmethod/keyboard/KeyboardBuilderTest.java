/*
 * Builds the qwerty layout at 1000 by 400 pixels in alphabet, symbols and number modes, and checks
 * the resolved key positions and sizes, background types, label flags and more keys.
 */
package com.bralerix.inputmethod.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralerix.inputmethod.keyboard.key.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardBuilderTest {

    private static Keyboard build(int mode) {
        return new KeyboardBuilder(RuntimeEnvironment.getApplication()).build("qwerty", mode, 1000, 400);
    }

    @Test
    public void resolvesSizesAndFlagsFromLayoutRowAndTheme() {
        Keyboard keyboard = build(KeyboardBuilder.MODE_ALPHABET);
        // Theme: 1%p paddings and gap, 3%p vertical gap; three rows plus the common last line.
        assertEquals(98, keyboard.keyRowHeight);
        Key q = keyboard.getKey('q');
        // Horizontally, 1000 / 10 keys gives 100 per key; less the 10 gap that makes 90 wide at x
        // 5, and a, half a key in, starts at 50 + 5 = 55.
        assertArrayEquals(new int[] {5, 10, 90, 86}, new int[] {q.getX(), q.getY(), q.getWidth(), q.getHeight()});
        assertEquals(55, keyboard.getKey('a').getX());
        Key shift = keyboard.getKey(-7);
        // Shift spans 1.5 keys: 150 - 10 = 140.
        assertEquals(140, shift.getWidth());
        assertEquals(Key.BACKGROUND_TYPE_STICKY_OFF, shift.getBackgroundType());
        assertEquals(Key.LABEL_FLAGS_AUTO_X_SCALE, shift.getLabelFlags());
        Key delete = keyboard.getKey(-5);
        assertEquals(995, delete.getX() + delete.getWidth());
        assertEquals(Key.BACKGROUND_TYPE_FUNCTIONAL, keyboard.getKey(-2).getBackgroundType());
        assertEquals(Key.BACKGROUND_TYPE_NORMAL, keyboard.getKey(',').getBackgroundType());
        assertEquals(Key.BACKGROUND_TYPE_SPACE, keyboard.getKey(' ').getBackgroundType());
        Key enter = keyboard.getKey('\n');
        assertEquals(Key.BACKGROUND_TYPE_ACTION, enter.getBackgroundType());
        // The fourth row starts at 4 + 3 * 98 = 298, and half the vertical gap puts enter at 304.
        assertEquals(304, enter.getY());
        assertArrayEquals(new String[] {"è", "é", "ê", "ë"}, keyboard.getKey('e').getMoreKeys());

        Keyboard symbols = build(KeyboardBuilder.MODE_SYMBOLS);
        // The symbols mode has no key with code -2.
        assertNull(symbols.getKey(-2));
        assertEquals(304, symbols.getKey(-3).getY());

        Keyboard number = build(KeyboardBuilder.MODE_NUMBER);
        assertEquals(16, number.getKeys().size());
        assertEquals(100, number.keyRowHeight);
        // With 16 keys, the expected width of 240 fits four columns of 250 less the 10 gap.
        assertEquals(240, number.getKey('5').getWidth());
    }
}
