package com.bralerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.bralerix.testing.ImeHarness;
import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class DragScaleLayoutTest {

    private ImeHarness h;

    /** Opens a new input view; returns its keyboard height. */
    private int start() {
        if (h != null) {
            h.close();
        }
        h = ImeHarness.start();
        return h.inputView().getKeyboardContainer().getHeight();
    }

    private DragScaleLayout frame() {
        return (DragScaleLayout) h.inputView().getExtraContainer().getChildAt(0);
    }

    private void dragHandle(int dy) {
        View handle = frame().findViewById(R.id.dragview);
        int[] at = new int[2];
        handle.getLocationOnScreen(at);
        h.down(at[0] + handle.getWidth() / 2, at[1] + handle.getHeight() / 2);
        h.moveTo(at[0] + handle.getWidth() / 2, at[1] + handle.getHeight() / 2 + dy);
        h.up();
    }

    @Test
    public void keyboardSizeItemResizesTheNextInputView() {
        NavigationActivity settings = Robolectric.setupActivity(NavigationActivity.class);
        View sizeItem = ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getListView().getChildAt(1);
        try {
            sizeItem.performClick();
            int base = start();
            dragHandle(-100);
            assertEquals(base + 100, frame().getKeyboardHeight());
            h.tapView("Done");
            assertEquals(base + 100, start());
            assertNull(frame());

            sizeItem.performClick();
            start();
            dragHandle(-1000);
            assertEquals(h.ime.getResources().getDimensionPixelSize(R.dimen.keyboard_max_height),
                    frame().getKeyboardHeight());
            h.tapView("Default");
            assertNull(frame());
            assertEquals(base, start());
        } finally {
            h.close();
        }
    }
}
