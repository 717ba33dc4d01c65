/*
 * Runs a scripted keyboard session driven by system properties, then prints what happened and
 * saves a picture. run points RequestManager's base URL preference at a GifApiServer, starts
 * ImeHarness for the chosen field kind, and hands each tap token to one branch, chosen by its
 * prefix or by what is showing. Once openSettings finds a started NavigationActivity, every later
 * token goes to tapSettings until that returns null. findCell and popupView find targets that a
 * plain search by text cannot tap, and writeSettingsScreenshot draws the settings window with its
 * dialog on top.
 */
package com.bralerix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.text.InputType;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.bralerix.layout.PreferenceUtils;
import com.bralerix.request.RequestManager;
import com.bralerix.testing.ImeHarness;
import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.wa.keyboard.R;

import gifapi.GifApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
 * of that kind; kb.clip copies a text to the clipboard before typing. A tap that starts the settings
 * screen opens it; the next taps go to it by text ({@code ~} for a space, {@code seek:N} sets the
 * open seek bar) until {@code back} shows the keyboard again. Prints the vibration of each key tap,
 * the editor's text and the other activities started (shares, the store), and writes a picture of what shows last,
 * the keyboard or the settings screen, to target/keyboard.png (or kb.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardRun {

    @Test
    public void run() throws Exception {
        String gifApi = System.getProperty("kb.gifapi");
        // Port 0 lets the server take a free port; no server is started when a base URL is given,
        // which is why the stop in finally checks for null.
        GifApiServer server = gifApi == null ? GifApiServer.start(0) : null;
        // Stores either the in-process server's URL or the given one under RequestManager's base
        // URL key.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(),
                RequestManager.PREF_GIF_API_BASE_URL, server != null ? server.getBaseUrl() : gifApi);
        String field = System.getProperty("kb.field", "text");
        // Any kb.field value other than number or email falls back to a multi-line text field.
        ImeHarness harness = ImeHarness.start("number".equals(field) ? InputType.TYPE_CLASS_NUMBER
                : "email".equals(field) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        try {
            // The clip is set and the looper idled before typing starts, so the clipboard change
            // has been handled by the first tap.
            if (System.getProperty("kb.clip") != null) {
                ((ClipboardManager) harness.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("", System.getProperty("kb.clip")));
                harness.idle();
            }
            harness.type(System.getProperty("kb.type", ""));
            ActivityController<NavigationActivity> settings = null;
            // trim keeps leading blanks from producing an empty first token; an empty kb.taps
            // still yields one empty token, which only the last else-if skips.
            for (String name : System.getProperty("kb.taps", "").trim().split("\\s+")) {
                // Once settings is open every token goes to it, with ~ turned into a space so that
                // a text of several words fits in one token.
                if (settings != null) {
                    settings = tapSettings(harness, settings, name.replace('~', ' '));
                } else if (name.startsWith("hold:")) {
                    // A limit of 3 leaves any further colons inside the more-key label, so
                    // hold:a:b:c picks "b:c"; two parts mean a view is held for 1000 ms instead.
                    String[] parts = name.split(":", 3);
                    if (parts.length == 3) {
                        harness.longPress(parts[1]);
                        harness.slideToMoreKey(parts[2]);
                    } else {
                        harness.downOnView(parts[1]);
                        harness.idleFor(1000);
                    }
                    // Both hold forms end with the same release.
                    harness.up();
                } else if (name.startsWith("cell:")) {
                    int index = Integer.parseInt(name.substring(5));
                    // Polls up to 50 times, each time with 100 ms of wall time and 100 ms of
                    // looper time, about 5 s in all, until a list shows enough cells.
                    for (int i = 0; i < 50 && findCell(harness.inputView(), index) == null; i++) {
                        Thread.sleep(100);
                        harness.idleFor(100);
                    }
                    harness.tap(findCell(harness.inputView(), index));
                    // Waits until the cell tap has started some activity; it only peeks, so the
                    // intent stays queued for openSettings and for the final printout.
                    ImeHarness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                } else if (harness.keyboardView().isShown() && harness.findKey(name) != null) {
                    // Resetting the vibrator shadow first makes the printed milliseconds belong to
                    // this tap alone.
                    ShadowVibrator.reset();
                    harness.tap(name);
                    System.out.println("Key " + name + ": vibration " + shadowOf((Vibrator) harness.activity
                            .getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() + " ms");
                } else if (popupView(name) != null) {
                    // Robolectric stacks the keyboard's window above its popups: the cell is clicked.
                    popupView(name).performClick();
                    harness.idle();
                } else if (!name.isEmpty()) {
                    // Same polling as for cells: up to 50 rounds of 100 ms each.
                    for (int i = 0; i < 50 && harness.findView(name) == null; i++) {
                        Thread.sleep(100);
                        harness.idleFor(100);
                    }
                    harness.tapView(name);
                }
                // Checked after every token, so whichever tap starts the settings screen switches
                // the following tokens to tapSettings; once it is open it is kept, not looked up
                // again.
                settings = settings != null ? settings : openSettings(harness);
            }
            System.out.println("Editor text: \"" + harness.text() + "\"");
            Intent started;
            // getNextStartedActivity dequeues, so this loop drains and prints every intent still
            // queued; the settings intent was already taken off by openSettings.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("Started: " + started + " " + started.getExtras());
            }
            // The settings screen is drawn if it is still open at the end, else the keyboard.
            File png = new File(System.getProperty("kb.png", "target/keyboard.png"));
            if (settings != null) {
                writeSettingsScreenshot(settings.get(), png);
                System.out.println("Settings picture: " + png.getAbsolutePath());
            } else {
                harness.writeScreenshot(png);
                System.out.println("Keyboard picture: " + png.getAbsolutePath());
            }
        } finally {
            harness.close();
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * When the last tap started the settings screen, hides the keyboard and opens the screen from
     * that intent, as Android does; null otherwise.
     */
    private static ActivityController<NavigationActivity> openSettings(ImeHarness harness) {
        // Peeks first, so an intent for any other activity stays queued for the final printout.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (started == null || started.getComponent() == null
                || !NavigationActivity.class.getName().equals(started.getComponent().getClassName())) {
            return null;
        }
        // Dequeues only once the intent is known to be for settings, so it is not printed again as
        // Started.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Opened: " + started + " " + started.getExtras());
        // The keyboard is hidden before the activity is built from the same intent, so its extras
        // reach the screen.
        harness.hide();
        return Robolectric.buildActivity(NavigationActivity.class, started).setup();
    }

    /**
     * back closes the settings screen and shows the keyboard again (returns null); seek:N sets the
     * open seek bar to N; anything else taps the view with that text in the open dialog, else in
     * the screen.
     */
    private static ActivityController<NavigationActivity> tapSettings(ImeHarness harness,
            ActivityController<NavigationActivity> settings, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is still showing takes the taps ahead of the screen; the latest dialog may
        // already be dismissed, hence the isShowing check.
        View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : settings.get().getWindow()).getDecorView();
        if ("back".equals(name)) {
            // Runs the rest of the activity lifecycle before showing the keyboard; returning null
            // sends later tokens back to the keyboard branches.
            settings.pause().stop().destroy();
            harness.show();
            return null;
        } else if (name.startsWith("seek:")) {
            ((SeekBar) root.findViewById(R.id.seek_bar_dialog_bar)).setProgress(Integer.parseInt(name.substring(5)));
        } else {
            // The search covers only the dialog or screen root chosen above; no match stops the
            // run with an exception naming the text.
            View view = ImeHarness.findView(root, name);
            if (view == null) {
                throw new IllegalArgumentException("no settings view shows " + name);
            }
            // Injected touches do not reach the settings window under Robolectric: the view is clicked.
            while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                // performItemClick with the row's position reaches the list's item listener, which
                // a plain click on the row would not do; the id passed is 0.
                list.performItemClick(view, list.getPositionForView(view), 0);
            } else {
                view.performClick();
            }
        }
        // Idles so the click's effects have run before the next token.
        harness.idle();
        return settings;
    }

    /** Draws the settings screen and the dialog open over it. */
    private static void writeSettingsScreenshot(Activity settings, File file) throws Exception {
        View screen = settings.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the screen's decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Translating by the dialog decor's on-screen location draws the dialog over the
            // screen at its own position.
            canvas.translate(location[0], location[1]);
            view.draw(canvas);
        }
        // Creates the output file's parent folders first; PNG is lossless, so the quality of 100
        // is ignored.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The view with this text in the shown popup (the skin-tone choice), or null. */
    private static View popupView(String text) {
        // Only the latest popup window is searched, and only while it is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? ImeHarness.findView(popup.getContentView(), text) : null;
    }

    /** The index-th cell of the topmost shown list that has that many cells (children drawn last first). */
    private static View findCell(View view, int index) {
        // A hidden subtree is skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // A RecyclerView answers directly only when it has more than index children, so index 2
        // needs at least 3; one with fewer is searched like any other group.
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > index) {
            return ((RecyclerView) view).getChildAt(index);
        }
        // Children are visited last to first, topmost in drawing order first; a view that is not a
        // group starts i at -1, so the loop is skipped.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View cell = findCell(((ViewGroup) view).getChildAt(i), index);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }
}
