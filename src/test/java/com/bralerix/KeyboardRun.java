package com.bralerix;

import com.bralerix.testing.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the keyboard over an editor and uses it as a user would:
 * {@code mvn -q test -Dtest=KeyboardRun -Dkb.type="Hello world" -Dkb.taps="delete ?123 1 ABC"}.
 * kb.type is typed key by key, then kb.taps (key labels or names: space enter shift delete
 * symbols letters emoji, separated by blanks) are tapped. Prints the editor's text and writes a
 * picture of the keyboard to target/keyboard.png (or kb.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardRun {

    @Test
    public void run() throws Exception {
        ImeHarness harness = ImeHarness.start();
        try {
            harness.type(System.getProperty("kb.type", ""));
            for (String name : System.getProperty("kb.taps", "").trim().split("\\s+")) {
                if (!name.isEmpty()) {
                    harness.tap(name);
                }
            }
            System.out.println("Editor text: \"" + harness.text() + "\"");
            File png = new File(System.getProperty("kb.png", "target/keyboard.png"));
            harness.writeScreenshot(png);
            System.out.println("Keyboard picture: " + png.getAbsolutePath());
        } finally {
            harness.close();
        }
    }
}
