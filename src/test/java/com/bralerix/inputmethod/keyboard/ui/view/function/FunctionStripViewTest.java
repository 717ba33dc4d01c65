/*
 * Drives the strip above the keys through ImeHarness: suggestion taps, the long-press panel of
 * further suggestions, saving an unknown word, the emoji row fed by recorded usage, menu entries
 * that start activities, fire editor actions, show a toast or open the gallery board, and the
 * panels shown for number fields, email fields and a fresh clip. Each test taps views by their
 * text or content description, then reads the editor text, started intents, toasts or view
 * children to check the result.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.MoreKeysKeyboardView;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.service.EmojiService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceKeys;
import com.bralerix.inputmethod.keyboard.service.core.ServiceManager;
import com.bralerix.inputmethod.keyboard.ui.utils.EmojiDataLoader;
import com.bralerix.inputmethod.keyboard.views.GalleryBoardView;
import com.bralerix.testing.ImeHarness;
import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class FunctionStripViewTest {

    @Test
    public void suggestionsCompleteAndLearnWords() {
        ImeHarness h = ImeHarness.start();
        try {
            h.type("th");
            // The typed th itself is shown as a candidate.
            assertNotNull(h.findView("th"));
            h.tapView("the");
            // Picking a suggestion replaces the composing th and adds a space.
            assertEquals("the ", h.text());

            h.type("th");
            // Holding a suggestion for 1000 ms opens a MoreKeysKeyboardView of further words; its
            // keys are tapped at centers computed for that panel.
            h.downOnView("that");
            h.idleFor(1000);
            h.up();
            MoreKeysKeyboardView panel = h.moreKeysPanel();
            assertNotNull(panel);
            for (Key key : panel.getKeyboard().getKeys()) {
                if ("they".equals(key.getLabel())) {
                    int[] point = ImeHarness.center(panel, key);
                    h.tapAt(point[0], point[1]);
                }
            }
            assertEquals("the they ", h.text());

            h.type("qzx");
            // Tapping the typed unknown word commits it with a space and brings up the offer to
            // save it.
            h.tapView("qzx");
            assertEquals("the they qzx ", h.text());
            h.tapView("Touch to save to the dictionary");
            // Once saved, the word is no longer shown as a candidate until typing starts again.
            assertNull(h.findView("qzx"));
            // The saved word is now offered for the prefix qz.
            h.type("qz");
            assertNotNull(h.findView("qzx"));
        } finally {
            h.close();
        }
    }

    @Test
    public void menuTypesEmojisAndRunsEntries() {
        Application app = RuntimeEnvironment.getApplication();
        ((EmojiService) ServiceManager.getService(ServiceKeys.SERVICE_EMOJI)).recordUsage(
                EmojiDataLoader.loadEmojiKey(app.getResources(), null, "1F436", 0, 1));
        ImeHarness h = ImeHarness.start();
        try {
            final List<Integer> actions = new ArrayList<>();
            h.editText.setOnEditorActionListener((v, action, event) -> actions.add(action));
            ViewGroup slots = h.inputView().findViewById(R.id.item_container);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < slots.getChildCount(); i++) {
                // Only TextView children count, so other views in the slot container are left out
                // of the joined text.
                if (slots.getChildAt(i) instanceof TextView) {
                    shown.append(((TextView) slots.getChildAt(i)).getText()).append(' ');
                }
            }
            // Each text is followed by a space, so the expected string ends with one.
            assertEquals("\uD83D\uDC36 \uD83D\uDE02 \uD83D\uDE0D \uD83D\uDE18 \u2764 "
                    + "\uD83D\uDE0A \uD83D\uDE01 ", shown.toString());
            h.tapView("\uD83D\uDE02");
            assertEquals("\uD83D\uDE02", h.text());

            // getNextStartedActivity dequeues the settings intent, so the Rate check below reads
            // its own intent.
            h.tapView("Settings");
            assertEquals(NavigationActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            h.tapView("Send");
            // Send fires IME_ACTION_SEND on the editor's action listener, and it is the only
            // action recorded.
            assertEquals(Arrays.asList(EditorInfo.IME_ACTION_SEND), actions);
            h.tapView("Rate");
            // Rate is expected to open a details link built from the app's own package name.
            assertEquals("market://details?id=" + app.getPackageName(),
                    shadowOf(app).getNextStartedActivity().getDataString());
            h.tapView("Voice");
            // Voice is expected only to show the unavailable toast.
            assertEquals(app.getString(R.string.voice_input_unavailable), ShadowToast.getTextOfLatestToast());
            h.tapView("Photos");
            ViewGroup container = h.inputView().getKeyboardContainer();
            // Photos adds a GalleryBoardView as the last child of the keyboard container.
            assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof GalleryBoardView);
        } finally {
            h.close();
        }
    }

    @Test
    public void fieldPanelsTypeDigitsDomainsAndClips() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_NUMBER);
        try {
            // In a number field the strip shows digits that type directly.
            h.tapView("7");
            assertEquals("7", h.text());
        } finally {
            h.close();
        }
        h = ImeHarness.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        try {
            h.type("bob");
            // An email field offers a domain that is appended after the typed name.
            h.tapView("@gmail.com");
            assertEquals("bob@gmail.com", h.text());
        } finally {
            h.close();
        }
        h = ImeHarness.start();
        try {
            ((ClipboardManager) h.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("", "copied text"));
            // Idling lets the new clip reach the strip before typing starts.
            h.idle();
            h.type("a");
            h.tapView("copied text");
            assertEquals("acopied text", h.text());
            // Pasting removes the clip offer, and the strip is expected to show the Settings entry
            // again.
            assertNull(h.findView("copied text"));
            assertNotNull(h.findView("Settings"));
        } finally {
            h.close();
        }
    }
}
