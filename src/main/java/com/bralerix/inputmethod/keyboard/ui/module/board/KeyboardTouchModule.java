/*
 * Routes the bound KeyboardView's MotionEvents to the pointer tracker for each pointer id. At most
 * one pointer at a time, one that went down on the space key, also feeds the SwipeDetector.
 * swipePointerId holds that pointer, or -1 when there is none. It is set on a down event and reset
 * on that pointer's up event or on cancel, and the detector is started and stopped in step with
 * it.
 */
package com.bralerix.inputmethod.keyboard.ui.module.board;

import android.view.MotionEvent;
import android.view.View;

import com.bralerix.inputmethod.keyboard.gesture.SwipeDetector;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

/**
 * Takes the keyboard view's touches and hands each pointer's events to its KeyboardState. A
 * pointer that goes down on the space bar also drives the SwipeDetector; a swipe it handled types
 * no space.
 */
public class KeyboardTouchModule extends BaseModule {

    /**
     * -1 means no pointer is driving the swipe detector.
     */
    private int swipePointerId = -1;

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onTouchEvent((KeyboardView) v, event);
            // Returning true consumes every event, so the move and up events of each gesture keep
            // reaching this listener.
            return true;
        }
    };

    @Override
    protected void onBind(Object data) {
        root.setOnTouchListener(touchListener);
    }

    private void onTouchEvent(KeyboardView view, MotionEvent event) {
        final int action = event.getActionMasked();
        final long eventTime = event.getEventTime();
        final SwipeDetector swipeDetector = SwipeDetector.getInstance();
        // A move event carries every pointer, so each one is passed on, not only the action index.
        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                int id = event.getPointerId(i);
                int x = (int) event.getX(i);
                if (id == swipePointerId) {
                    swipeDetector.move(x);
                    swipeDetector.update();
                    if (swipeDetector.isSwipe()) {
                        swipeDetector.handleSwipe();
                    }
                    // Once the detector reports the swipe handled, the space pointer's moves no
                    // longer reach its tracker.
                    if (swipeDetector.isHandled()) {
                        continue;
                    }
                }
                view.getPointerTracker(id).onMoveEvent(x, (int) event.getY(i), eventTime);
            }
            return;
        }
        final int index = event.getActionIndex();
        final int id = event.getPointerId(index);
        final int x = (int) event.getX(index);
        final int y = (int) event.getY(index);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                Key key = view.getPointerTracker(id).onDownEvent(x, y, eventTime);
                // Only the first pointer to land on space while none is tracked becomes the swipe
                // pointer; e.g. a second finger on space while the first still swipes is tracked
                // like any other key.
                if (swipePointerId == -1 && key != null && key.getCode() == ' ') {
                    swipePointerId = id;
                    swipeDetector.start(x);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A handled swipe ends the space pointer with a cancel instead of an up event, so
                // its tracker never completes the press.
                if (id == swipePointerId && swipeDetector.isHandled()) {
                    view.getPointerTracker(id).onCancelEvent();
                } else {
                    view.getPointerTracker(id).onUpEvent(x, y, eventTime);
                }
                if (id == swipePointerId) {
                    swipeDetector.stop();
                    swipePointerId = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel reaches every pointer still down and ends any swipe in progress.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    view.getPointerTracker(event.getPointerId(i)).onCancelEvent();
                }
                if (swipePointerId != -1) {
                    swipeDetector.stop();
                    swipePointerId = -1;
                }
                break;
            default:
                break;
        }
    }
}
