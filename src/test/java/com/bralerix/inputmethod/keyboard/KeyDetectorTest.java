/*
 * Builds a four-key keyboard in code, two rows of two 100-pixel keys with a 20-pixel horizontal
 * gap and a 10-pixel vertical gap, and checks which key KeyDetector reports for points inside
 * keys, in gaps and past the edges.
 */
package com.bralerix.inputmethod.keyboard;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bralerix.inputmethod.keyboard.key.Key;

import org.junit.Test;

public class KeyDetectorTest {

    @Test
    public void hitsTheKeyElseTheNearestInTheRowWithinTheFrame() {
        Keyboard keyboard = new Keyboard();
        Key a = new Key("a", 'a', null, 0, 0, 100, 100);
        Key b = new Key("b", 'b', null, 120, 0, 100, 100);
        Key c = new Key("c", 'c', null, 0, 110, 100, 100);
        keyboard.addKey(a);
        keyboard.addKey(b);
        keyboard.addKey(c);
        keyboard.addKey(new Key("d", 'd', null, 105, 110, 100, 100));
        keyboard.verticalGap = 10;
        KeyDetector detector = new KeyDetector(30, 20);
        detector.setKeyboard(keyboard, -10, 5);

        assertSame(a, detector.detectHitKey(60, 40, false, false));
        assertSame(b, detector.detectHitKey(124, 40, false, false));
        // x 115 lies in the gap between a (0 to 100) and b (120 to 220), yet a is expected.
        assertSame(a, detector.detectHitKey(115, 40, false, false));
        assertSame(c, detector.detectHitKey(60, 112, false, false));
        assertSame(b, detector.detectHitKey(120, 95, false, false));
        assertSame(b, detector.detectHitKey(250, 40, false, false));
        // x 250 still reaches b but 270 reaches nothing, so the nearest-key fallback has a limit;
        // y 340, far below both rows, reaches nothing either.
        assertNull(detector.detectHitKey(270, 40, false, false));
        assertNull(detector.detectHitKey(60, 340, false, false));
    }
}
