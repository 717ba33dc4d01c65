package com.bralerix;

import com.bralerix.layout.PreferenceUtils;
import com.bralerix.request.RequestManager;
import com.bralerix.testing.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the keyboard over an editor and uses it as a user would:
 * {@code mvn -q test -Dtest=KeyboardRun -Dkb.type="Hello world" -Dkb.taps="delete ?123 1 ABC"}.
 * kb.type is typed key by key, then kb.taps (separated by blanks) are tapped: a key by its label
 * or name (space enter shift delete symbols letters emoji), {@code hold:KEY:MORE} long-presses a
 * key and picks one of its more keys, anything else taps the shown view with that text or content
 * description (a suggestion, an emoji, a menu entry), waiting up to 5 s for it to appear.
 * kb.gifapi sets the GIF API base URL (a running stand-in). Prints the editor's text and writes a
 * picture of the keyboard to target/keyboard.png (or kb.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardRun {

    @Test
    public void run() throws Exception {
        String gifApi = System.getProperty("kb.gifapi");
        if (gifApi != null) {
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(),
                    RequestManager.PREF_GIF_API_BASE_URL, gifApi);
        }
        ImeHarness harness = ImeHarness.start();
        try {
            harness.type(System.getProperty("kb.type", ""));
            for (String name : System.getProperty("kb.taps", "").trim().split("\\s+")) {
                if (name.startsWith("hold:")) {
                    String[] parts = name.split(":", 3);
                    harness.longPress(parts[1]);
                    harness.slideToMoreKey(parts[2]);
                    harness.up();
                } else if (harness.keyboardView().isShown() && harness.findKey(name) != null) {
                    harness.tap(name);
                } else if (!name.isEmpty()) {
                    for (int i = 0; i < 50 && harness.findView(name) == null; i++) {
                        Thread.sleep(100);
                        harness.idleFor(100);
                    }
                    harness.tapView(name);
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
