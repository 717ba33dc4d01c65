/*
 * Drives the keyboard's fun panel through ImeHarness under Robolectric and checks the emoji and
 * emoticon tabs end to end: category tabs, skin-tone popups, typed text and recents that outlast a
 * restart. Each test starts its own harness in h and closes it in a finally block. open must run
 * before category or scrollList, because it fills the tabs and list fields from the current input
 * view. The helpers read child TextViews by index, so the assertions depend on the order in which
 * the panel lays out its cells.
 */
package com.bralerix.inputmethod.keyboard.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.service.EmojiService;
import com.bralerix.layout.PreferenceUtils;
import com.bralerix.testing.ImeHarness;
import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Size and density are fixed so view sizes, and with them the tap and drag coordinates the helpers
 * compute, are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class FunPanelViewTest {
    private static final String JOY = "\uD83D\uDE02";
    private static final String THUMB = "\uD83D\uDC4D";
    private static final String MEDIUM = "\uD83C\uDFFD";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by each test and replaced when emoticonsAreTypedAndKeptRecent restarts the
     * keyboard; each finally block closes whichever harness is current at that point.
     */
    private ImeHarness h;
    private ViewGroup tabs;
    private RecyclerView list;

    /** Opens the panel with the emoji key, then the type tab with this label. */
    private void open(String typeTab) {
        h.tap("emoji");
        tabs = h.inputView().findViewById(R.id.fun_category_tabs);
        list = h.inputView().findViewById(R.id.fun_recycler_view);
        h.tapView(typeTab);
    }

    /** Taps category tab i; the tab row is scrolled to it in code, as drags do not scroll it here. */
    private void category(int i) {
        // Scrolling the row's parent to the tab's left edge brings the tab on screen, and idle
        // lets the scroll apply before the tap is sent.
        View tab = tabs.getChildAt(i);
        ((View) tabs.getParent()).scrollTo(tab.getLeft(), 0);
        h.idle();
        h.tap(tab);
    }

    /** Drags the emoji list up by its height. */
    private void scrollList() {
        // Presses 10 px above the list's bottom at its horizontal middle and moves to 10 px below
        // its top, so the content travels the list height less 20 px; the pauses space the down,
        // move and up events apart in time.
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        h.down(at[0] + list.getWidth() / 2, at[1] + list.getHeight() - 10);
        h.idleFor(100);
        h.moveTo(at[0] + list.getWidth() / 2, at[1] + 10);
        h.idleFor(500);
        h.up();
    }

    private void longPress(String text) {
        // The 1000 ms hold is longer than the platform's default long-press timeout.
        h.downOnView(text);
        h.idleFor(1000);
        h.up();
    }

    private PopupWindow popup() {
        // Null until a popup has been shown; after that it is the latest one, which the tests
        // query again to see whether it is still showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private ViewGroup tones() {
        return (ViewGroup) popup().getContentView();
    }

    /** Robolectric stacks the IME window above its popups, so the tone cell is clicked directly. */
    private void pickTone(int cell) {
        tones().getChildAt(cell).performClick();
        h.idle();
    }

    private static String text(ViewGroup group, int child) {
        return ((TextView) group.getChildAt(child)).getText().toString();
    }

    private List<String> labels(ViewGroup group) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            labels.add(text(group, i));
        }
        return labels;
    }

    @Test
    public void emojiPanelTypesRecentsAndSkinTones() {
        String tip = app.getString(R.string.emoji_style_tip);
        h = ImeHarness.start();
        try {
            open("Emoji");
            assertTrue(h.findView("Emoji").isSelected());
            assertEquals(10, tabs.getChildCount());
            // Category 9 and category 1 both start with the style tip, so cell 0 is compared with
            // it.
            category(9);
            assertEquals(tip, text(list, 0));
            category(1);
            assertEquals(tip, text(list, 0));

            scrollList();
            longPress(THUMB);
            // THUMB's popup holds six cells; cell 3 yields THUMB + MEDIUM here, and in
            // tonePopupRules cell 0 yields the plain THUMB.
            assertEquals(6, tones().getChildCount());
            pickTone(3);
            assertEquals(THUMB + MEDIUM, h.text());
            // After the pick, the grid cell itself shows THUMB + MEDIUM, and tapping it types that
            // pair again.
            h.tapView(THUMB + MEDIUM);
            assertEquals(THUMB + MEDIUM + THUMB + MEDIUM, h.text());
            assertEquals(List.of("\uD83D\uDE00", "\uD83D\uDE03", "\uD83D\uDE04"), labels(list).subList(0, 3));

            // DEL removes the first JOY from the text, so only one JOY remains in it.
            h.tapView(JOY);
            h.tapView("DEL");
            h.tapView(JOY);
            assertEquals(THUMB + MEDIUM + THUMB + MEDIUM + JOY, h.text());
            category(9);
            assertEquals("\uD83D\uDC76", text(list, 0));
            category(0);
            // Recents hold each emoji once, most recent first, and show THUMB without its tone.
            assertEquals(List.of(JOY, THUMB), labels(list));
            h.tapView(THUMB);
            // Tapping the plain THUMB in recents types THUMB + MEDIUM, so the chosen tone is added
            // when the emoji is typed.
            assertEquals(THUMB + MEDIUM + THUMB + MEDIUM + JOY + THUMB + MEDIUM, h.text());

            h.tapView("ABC");
            ViewGroup strip = h.inputView().findViewById(R.id.item_container);
            // The letter keyboard's strip shows the recents at children 0 and 2; child 1 is
            // skipped.
            assertEquals(JOY + THUMB, text(strip, 0) + text(strip, 2));
            // THUMB was typed last, so it is first in the stored recents and JOY sits at index 1.
            assertEquals(JOY, new EmojiService(app).getRecentEmojis().get(1).getText());
        } finally {
            h.close();
        }
    }

    /** A tone-less emoji opens no popup; the plain cell is remembered too; hiding closes the popup. */
    @Test
    public void tonePopupRules() {
        h = ImeHarness.start();
        try {
            open("Emoji");
            category(1);
            // JOY has no tones, so no popup has been created yet and popup() returns null.
            longPress(JOY);
            assertNull(popup());
            scrollList();
            longPress(THUMB);
            pickTone(0);
            // Choosing the plain cell 0 is remembered too: the grid cell then types THUMB alone.
            h.tapView(THUMB);
            assertEquals(THUMB + THUMB, h.text());
            assertFalse(popup().isShowing());
            scrollList();
            longPress(THUMB);
            assertTrue(popup().isShowing());
            h.hide();
            assertFalse(popup().isShowing());
        } finally {
            h.close();
        }
    }

    @Test
    public void emoticonsAreTypedAndKeptRecent() {
        h = ImeHarness.start();
        try {
            open(":-)");
            assertEquals(List.of("RECENT", "(^.^)", "(ToT)", "\u0CA0\u0CA0", "(\uFF61\uFF65\u03C9\uFF65\uFF61)",
                    "\u2517(\uFF3E0\uFF3E)\u2513", "( \u02D8 \u00B3\u02D8)\u2764", "(o\u203F\u2229)"), labels(tabs));
            // With nothing saved, the recent tab shows the empty-content message.
            assertNotNull(h.findView(app.getString(R.string.error_empty_content)));

            // Builds the JSON array of keys e0 to e19: i = 0 writes the first quoted key, and each
            // later step adds a comma before its key, giving 20 keys.
            StringBuilder saved = new StringBuilder("[");
            for (int i = 0; i < 20; i++) {
                saved.append(i == 0 ? "\"e" : ",\"e").append(i).append('"');
            }
            // The 20 keys go straight into the preference the emoticon recents are read from, so
            // the list is full before any tap.
            PreferenceUtils.putString(app, "emoticon_recent_keys", saved + "]");
            category(0);
            category(1);
            h.tapView("(^_^)");
            h.tapView("(^o^)");
            h.tapView("(^_^)");
            assertEquals("(^_^)(^o^)(^_^)", h.text());

            h.close();
            h = ImeHarness.start();
            open(":-)");
            assertEquals(20, list.getAdapter().getItemCount());
            // After the restart the list still holds 20 entries: (^_^), tapped last, is first and
            // appears once; (^o^) is next; e0 follows, and 20 + 2 new keys means the two oldest
            // saved keys were dropped.
            assertEquals(List.of("(^_^)", "(^o^)", "e0"), labels(list).subList(0, 3));
        } finally {
            h.close();
        }
    }
}
