package com.bralerix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bralerix.layout.PreferenceUtils;
import com.bralerix.request.RequestManager;
import com.bralerix.testing.ImeHarness;

import gifapi.GifApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the keyboard over an editor and uses it as a user would:
 * {@code mvn -q test -Dtest=KeyboardRun -Dkb.type="Hello world" -Dkb.taps="delete ?123 1 ABC"}.
 * kb.type is typed key by key, then kb.taps (separated by blanks) are tapped: a key by its label
 * or name (space enter shift delete symbols letters emoji), {@code hold:KEY:MORE} long-presses a
 * key and picks one of its more keys, {@code hold:TEXT} long-presses the shown view with that text
 * (an emoji, then a tap on a skin tone picks it), {@code cell:N} taps the Nth cell of the list on top (a GIF),
 * anything else taps the shown view with that text or content description (a suggestion, an emoji,
 * a menu entry), waiting up to 5 s for it to appear. The GIF API stand-in runs in-process on a free
 * port unless kb.gifapi gives the base URL of a running one. kb.field=number or email edits a field
 * of that kind; kb.clip copies a text to the clipboard before typing. Prints the editor's text and the
 * activities started (settings, shares), and writes a picture of the keyboard to
 * target/keyboard.png (or kb.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardRun {

    @Test
    public void run() throws Exception {
        String gifApi = System.getProperty("kb.gifapi");
        GifApiServer server = gifApi == null ? GifApiServer.start(0) : null;
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(),
                RequestManager.PREF_GIF_API_BASE_URL, server != null ? server.getBaseUrl() : gifApi);
        String field = System.getProperty("kb.field", "text");
        ImeHarness harness = ImeHarness.start("number".equals(field) ? InputType.TYPE_CLASS_NUMBER
                : "email".equals(field) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        try {
            if (System.getProperty("kb.clip") != null) {
                ((ClipboardManager) harness.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("", System.getProperty("kb.clip")));
                harness.idle();
            }
            harness.type(System.getProperty("kb.type", ""));
            for (String name : System.getProperty("kb.taps", "").trim().split("\\s+")) {
                if (name.startsWith("hold:")) {
                    String[] parts = name.split(":", 3);
                    if (parts.length == 3) {
                        harness.longPress(parts[1]);
                        harness.slideToMoreKey(parts[2]);
                    } else {
                        harness.downOnView(parts[1]);
                        harness.idleFor(1000);
                    }
                    harness.up();
                } else if (name.startsWith("cell:")) {
                    int index = Integer.parseInt(name.substring(5));
                    for (int i = 0; i < 50 && findCell(harness.inputView(), index) == null; i++) {
                        Thread.sleep(100);
                        harness.idleFor(100);
                    }
                    harness.tap(findCell(harness.inputView(), index));
                    ImeHarness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                } else if (harness.keyboardView().isShown() && harness.findKey(name) != null) {
                    harness.tap(name);
                } else if (popupView(name) != null) {
                    // Robolectric stacks the keyboard's window above its popups: the cell is clicked.
                    popupView(name).performClick();
                    harness.idle();
                } else if (!name.isEmpty()) {
                    for (int i = 0; i < 50 && harness.findView(name) == null; i++) {
                        Thread.sleep(100);
                        harness.idleFor(100);
                    }
                    harness.tapView(name);
                }
            }
            System.out.println("Editor text: \"" + harness.text() + "\"");
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("Started: " + started + " " + started.getExtras());
            }
            File png = new File(System.getProperty("kb.png", "target/keyboard.png"));
            harness.writeScreenshot(png);
            System.out.println("Keyboard picture: " + png.getAbsolutePath());
        } finally {
            harness.close();
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The view with this text in the shown popup (the skin-tone choice), or null. */
    private static View popupView(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? ImeHarness.findView(popup.getContentView(), text) : null;
    }

    /** The index-th cell of the topmost shown list that has that many cells (children drawn last first). */
    private static View findCell(View view, int index) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > index) {
            return ((RecyclerView) view).getChildAt(index);
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View cell = findCell(((ViewGroup) view).getChildAt(i), index);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }
}
