/*
 * Exercises the fun panel's GIF tab and GIF search against a local GifApiServer. setUp starts the
 * server on a free port and saves its base URL in preferences before the keyboard starts; tearDown
 * closes the keyboard and then the server. Loading happens off the test thread, so the tests poll
 * with idleUntil for child counts and loaded pictures instead of waiting fixed times. share taps a
 * cell, waits for the started activity, checks that it is an ACTION_SEND to the editor's package,
 * and returns the shared bytes, which are compared with the files under stubs/gifapi/gifs.
 */
package com.bralerix.inputmethod.keyboard.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bralerix.testing.ImeHarness.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.layout.PreferenceUtils;
import com.bralerix.model.keyboard.gif.Gif;
import com.bralerix.request.RequestManager;
import com.bralerix.testing.ImeHarness;
import com.bralerix.wa.keyboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import gifapi.GifApiServer;

/** The GIF tab and the GIF search of the fun panel, against the GIF API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class GifPanelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GifApiServer server;
    private ImeHarness h;
    private ViewGroup tabs;
    private ViewGroup list;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; networkErrorRetriesFollowErrorViewRules reads
        // it back to restart on the same one.
        server = GifApiServer.start(0);
        PreferenceUtils.putString(app, RequestManager.PREF_GIF_API_BASE_URL, server.getBaseUrl());
        h = ImeHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
        server.stop();
    }

    private void openGifTab() {
        h.tap("emoji");
        h.tapView("GIF");
        tabs = h.inputView().findViewById(R.id.fun_category_tabs);
        list = h.inputView().findViewById(R.id.fun_recycler_view);
    }

    /**
     * A cell counts as loaded only when its drawable is set and is not a ColorDrawable; a missing
     * cell also returns false, so polling goes on until count cells exist. A cell is either an
     * ImageView itself or holds one under R.id.image_view.
     */
    private static boolean picturesShown(ViewGroup cells, int count) {
        for (int i = 0; i < count; i++) {
            View cell = cells.getChildAt(i);
            Object picture = cell == null ? null : cell instanceof ImageView ? ((ImageView) cell).getDrawable()
                    : ((ImageView) cell.findViewById(R.id.image_view)).getDrawable();
            if (picture == null || picture instanceof ColorDrawable) {
                return false;
            }
        }
        return true;
    }

    private byte[] share(View cell) throws Exception {
        h.tap(cell);
        // peek waits without consuming; getNextStartedActivity then consumes the intent, so the
        // next share waits for a new one.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(h.editorInfo.packageName, intent.getPackage());
        try (InputStream file = app.getContentResolver().openInputStream((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return file.readAllBytes();
        }
    }

    private static byte[] gif(String name) throws Exception {
        // The path is relative to the test's working directory.
        return Files.readAllBytes(new File("stubs/gifapi/gifs/" + name).toPath());
    }

    @Test
    public void gifTabSharesGifsAndKeepsThemRecent() throws Exception {
        openGifTab();
        // Five tabs means RECENT plus the four tags returned by the server.
        idleUntil(() -> tabs.getChildCount() == 5);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("RECENT CAT DOG HAPPY LOVE ", labels.toString());
        assertNotNull(h.findView("Nothing here yet"));
        // A tab change hides the old tab's content before the new tab's arrives.
        h.findView("CAT").performClick();
        // The empty message is gone straight after the click, before the CAT results have loaded.
        assertNull(h.findView("Nothing here yet"));
        idleUntil(() -> list.getChildCount() == 3 && picturesShown(list, 3));
        assertArrayEquals(gif("grey.gif"), share(list.getChildAt(1)));
        // Each share is reported to the server with the GIF's source id and the tag it came from.
        idleUntil(() -> server.getSendReports().size() == 1);
        assertEquals("standin-2", server.getSendReports().get(0).get("sourceId"));
        assertEquals("cat", server.getSendReports().get(0).get("tag"));
        assertArrayEquals(gif("orange.gif"), share(list.getChildAt(0)));
        h.findView("DOG").performClick();
        // The list is hidden as soon as DOG is clicked.
        assertFalse(list.isShown());
        h.tapView("RECENT");
        idleUntil(() -> list.getChildCount() == 2);
        // Recents put the last-shared GIF first: orange at 0 and grey at 1; sharing grey again
        // moves it to 0 once the tab reloads.
        assertArrayEquals(gif("grey.gif"), share(list.getChildAt(1)));
        h.tapView("RECENT");
        idleUntil(() -> list.getChildCount() == 2);
        assertArrayEquals(gif("grey.gif"), share(list.getChildAt(0)));
    }

    /**
     * Idles afterMs of harness time before tapping, then sleeps 500 ms of real time so the
     * off-thread request can finish, and idles again to run the results it posted.
     */
    private void retry(long afterMs) throws Exception {
        h.idleFor(afterMs);
        h.tapView("Try again");
        Thread.sleep(500);
        h.idle();
    }

    @Test
    public void networkErrorRetriesFollowErrorViewRules() throws Exception {
        int port = server.getPort();
        server.stop();
        openGifTab();
        idleUntil(() -> h.findView("No internet connection") != null);
        // Five retries fail while the server is down; even after it comes back on the same port,
        // the sixth retry loads no tabs.
        for (int i = 0; i < 5; i++) {
            retry(1001);
        }
        server = GifApiServer.start(port);
        retry(1001);
        assertEquals(0, tabs.getChildCount());

        server.stop();
        // Leaving for the letter keyboard and reopening the GIF tab starts again from a fresh
        // error view.
        h.tapView("ABC");
        openGifTab();
        idleUntil(() -> h.findView("No internet connection") != null);
        retry(1001);
        server = GifApiServer.start(port);
        // A retry 0 ms after the previous one loads nothing; the next one, 1001 ms later, loads
        // the five tabs and clears the error.
        retry(0);
        assertEquals(0, tabs.getChildCount());
        retry(1001);
        idleUntil(() -> tabs.getChildCount() == 5);
        assertNull(h.findView("No internet connection"));
    }

    /**
     * Types text, opens the panel, selects the emoji type tab, then taps Search; the search view
     * is the last child of the panel that holds fun_content.
     */
    private GifSearchView search(String text) {
        h.type(text);
        h.tap("emoji");
        h.tapView("😀");
        h.tapView("Search");
        ViewGroup panel = (ViewGroup) h.inputView().findViewById(R.id.fun_content).getParent();
        return (GifSearchView) panel.getChildAt(panel.getChildCount() - 1);
    }

    @Test
    public void searchIconShowsGifsForWordBeforeCursor() throws Exception {
        RecyclerView results = search("cat").getRecyclerView();
        // Four cells are expected, but only the first three need loaded pictures.
        idleUntil(() -> results.getChildCount() == 4 && picturesShown(results, 3));
        // In place of the emoji grid, cells as wide as the GIF tab's (two columns).
        View emojis = h.inputView().findViewById(R.id.fun_recycler_view);
        assertFalse(emojis.isShown());
        // Each result cell is half the emoji grid's width, and the second cell starts at that
        // half, which makes two columns.
        assertEquals(emojis.getWidth() / 2, results.getChildAt(0).getWidth());
        assertEquals(emojis.getWidth() / 2, results.getChildAt(1).getX(), 0);
        assertArrayEquals(gif("orange.gif"), share(results.getChildAt(0)));
        // A recycled cell bound to a GIF without a source shows no source label.
        GifSearchView.GifItemHolder cell = (GifSearchView.GifItemHolder) results.getChildViewHolder(results.getChildAt(1));
        assertEquals(View.VISIBLE, cell.sourceBackground.getVisibility());
        // Binding an empty Gif hides the source background and clears the source text.
        cell.bindGif(new Gif(), false, null);
        assertEquals(View.GONE, cell.sourceBackground.getVisibility());
        assertEquals("", cell.sourceText.getText().toString());
        idleUntil(() -> server.getSendReports().size() == 1);
        assertEquals("standin-1", server.getSendReports().get(0).get("sourceId"));
        assertEquals("cat", server.getSendReports().get(0).get("tag"));
        h.tapView("😀");
        assertTrue(emojis.isShown());
        h.tapView("ABC");
        boolean logged = false;
        // Leaving for the letter keyboard logs a session line under EventLogger with the tag and
        // the load counts, three loads with none failed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            logged |= item.msg.startsWith("keyboard_gif/session/item {tag=cat")
                    && item.msg.contains("load_count=3, load_success_count=3, load_failed_count=0");
        }
        assertTrue(logged);

        // The leading space ends the word typed before it, so the word before the cursor is zzz
        // alone.
        GifSearchView empty = search(" zzz");
        ArrayList<View> shown = new ArrayList<>();
        idleUntil(() -> {
            // findViewsWithText appends to the same list on every poll, so only its first entry is
            // checked.
            empty.findViewsWithText(shown, "Nothing here yet", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty() && shown.get(0).isShown();
        });
        h.tapView("ABC");
        server.stop();
        // With the server stopped, the recent search still fills two cells.
        RecyclerView recent = search(" recent").getRecyclerView();
        idleUntil(() -> recent.getChildCount() == 2);
    }
}
