/*
 * Singleton state machine that moves the editor's cursor as a finger slides along the space bar.
 * start resets it, and move records each new x. update turns the distance since the last step into
 * whole steps. handleSwipe spends those steps on the cursor and moves the step anchor, and stop
 * ends tracking. update must follow move for isSwipe to see the latest position, and isHandled
 * reports afterwards whether the slide moved the cursor.
 */
package com.bralerix.inputmethod.keyboard.gesture;

import android.content.res.Resources;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.LatinIME;

/**
 * Tracks a horizontal slide that starts on the space bar; each step of the slide moves the
 * editor's cursor by one character. Fed by the keyboard's touch module.
 */
public class SwipeDetector {

    // Slide distance of one cursor step, in dp.
    private static final float STEP_DP = 16f;
    private static final SwipeDetector INSTANCE = new SwipeDetector();

    /**
     * Computed once from the system display density; 16 dp at density 2.0 gives 32 px per step.
     */
    private final int stepWidth =
            Math.round(STEP_DP * Resources.getSystem().getDisplayMetrics().density);
    private boolean tracking;
    private boolean handled;
    // x at which the last step was taken, and the latest x.
    private int stepX;
    private int currentX;
    private int steps;

    public static SwipeDetector getInstance() {
        return INSTANCE;
    }

    public void start(int x) {
        tracking = true;
        // handled outlives stop, so it can still be read once the slide ends, until the next
        // start.
        handled = false;
        stepX = x;
        currentX = x;
        steps = 0;
    }

    public void move(int x) {
        currentX = x;
    }

    /**
     * Counts the whole steps slid since the last one taken; negative to the left.
     */
    public void update() {
        // Integer division truncates toward zero. With 32 px steps, a 70 px slide to the right
        // gives 2, and 20 px either way gives 0.
        steps = (currentX - stepX) / stepWidth;
    }

    public boolean isSwipe() {
        return tracking && steps != 0;
    }

    /**
     * Moves the cursor by the counted steps, within the text.
     */
    public void handleSwipe() {
        // Advances the anchor by whole steps only, so the leftover 6 px of a 70 px slide count
        // toward the next step.
        stepX += steps * stepWidth;
        handled = true;
        LatinIME ime = LatinIME.getInstance();
        InputConnection ic = ime == null ? null : ime.getCurrentInputConnection();
        ExtractedText text = ic == null ? null : ic.getExtractedText(new ExtractedTextRequest(), 0);
        if (text != null) {
            // The new position is the selection end plus the steps, clamped to 0..text length.
            // Offsets are relative to the extracted text, so startOffset is added back for
            // setSelection.
            int position = Math.max(0, Math.min(text.text.length(), text.selectionEnd + steps));
            ic.setSelection(text.startOffset + position, text.startOffset + position);
        }
        // Cleared so isSwipe stays false until update counts a new step.
        steps = 0;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void stop() {
        tracking = false;
        steps = 0;
    }
}
