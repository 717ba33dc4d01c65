/*
 * Checks the keyboard size and one-hand settings through the resize frame, a DragScaleLayout that
 * the input view shows in its extra container after a settings item is clicked. Each start()
 * closes the previous harness and opens a new input view, so what one view saves the next one
 * shows. Handles are dragged with touch events through ImeHarness. The pixel numbers follow from
 * the 360dp-wide xxhdpi config: 1080 pixels wide in portrait, 2220 in landscape.
 */
package com.bralerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.bralerix.testing.ImeHarness;
import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class DragScaleLayoutTest {

    private ImeHarness h;

    /** Opens a new input view; returns its keyboard height. */
    private int start() {
        // The previous harness is closed before a new one starts.
        if (h != null) {
            h.close();
        }
        h = ImeHarness.start();
        return h.inputView().getKeyboardContainer().getHeight();
    }

    private DragScaleLayout frame() {
        // The frame is the extra container's first child; when no frame is shown this is null,
        // which the tests assert.
        return (DragScaleLayout) h.inputView().getExtraContainer().getChildAt(0);
    }

    private void dragHandle(int dy) {
        drag(R.id.dragview, 0, dy);
    }

    /**
     * Down on the handle's centre, one move by dx and dy, then up.
     */
    private void drag(int handleId, int dx, int dy) {
        View handle = frame().findViewById(handleId);
        int[] at = new int[2];
        handle.getLocationOnScreen(at);
        h.down(at[0] + handle.getWidth() / 2, at[1] + handle.getHeight() / 2);
        h.moveTo(at[0] + handle.getWidth() / 2 + dx, at[1] + handle.getHeight() / 2 + dy);
        h.up();
    }

    private static View item(NavigationActivity settings, int index) {
        return ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getListView().getChildAt(index);
    }

    @Test
    public void keyboardSizeItemResizesTheNextInputView() {
        View sizeItem = item(Robolectric.setupActivity(NavigationActivity.class), 1);
        try {
            sizeItem.performClick();
            int base = start();
            // Dragging the top handle up by 100 pixels grows the keyboard height by 100.
            dragHandle(-100);
            assertEquals(base + 100, frame().getKeyboardHeight());
            h.tapView("Done");
            // After Done, a new input view keeps the dragged height and shows no frame.
            assertEquals(base + 100, start());
            assertNull(frame());
            // The height is the user's, the width the screen's in each orientation.
            RuntimeEnvironment.setQualifiers("+land");
            assertEquals(base + 100, start());
            // In landscape the saved height stays, while the keyboard spans 2220 pixels.
            assertEquals(2220, h.keyboard().width);
            RuntimeEnvironment.setQualifiers("+port");

            sizeItem.performClick();
            start();
            dragHandle(-1000);
            // A drag far past the limit clamps the height at keyboard_max_height.
            assertEquals(h.ime.getResources().getDimensionPixelSize(R.dimen.keyboard_max_height),
                    frame().getKeyboardHeight());
            // Default drops the custom height, so the next view is back at base.
            h.tapView("Default");
            assertNull(frame());
            assertEquals(base, start());
        } finally {
            h.close();
        }
    }

    @Test
    public void oneHandModeShowsTheDraggedWidthOnItsSide() {
        NavigationActivity settings = Robolectric.setupActivity(NavigationActivity.class);
        int bar = settings.getResources().getDimensionPixelSize(R.dimen.one_hand_bar);
        int handle = 90;
        // Item 2 turns on one-hand mode, then item 1 opens the size frame on the next view.
        item(settings, 2).performClick();
        item(settings, 1).performClick();
        try {
            start();
            View keyboard = h.inputView().getKeyboardContainer();
            // The keyboard is 1080 - bar wide and ends 90 pixels (handle) short of the right edge.
            assertEquals(1080 - bar, keyboard.getWidth());
            assertEquals(1080 - handle, keyboard.getRight());
            // Dragging this handle left by 100 pixels narrows the keyboard by 100 while its right
            // edge stays put; the keyboard's own width follows.
            drag(R.id.dragview3, -100, 0);
            h.tapView("Done");
            assertEquals(1080 - bar - 100, keyboard.getWidth());
            assertEquals(1080 - handle, keyboard.getRight());
            assertEquals(1080 - bar - 100, h.keyboard().width);

            item(settings, 3).performClick();
            ShadowLooper.idleMainLooper();
            AlertDialog sides = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item 3 opens a list of sides; entry 0 moves the keyboard so its left edge sits at
            // handle, with the narrowed width kept.
            sides.getListView().performItemClick(null, 0, 0);
            start();
            keyboard = h.inputView().getKeyboardContainer();
            assertEquals(handle, keyboard.getLeft());
            assertEquals(1080 - bar - 100, keyboard.getWidth());
        } finally {
            h.close();
        }
    }
}
