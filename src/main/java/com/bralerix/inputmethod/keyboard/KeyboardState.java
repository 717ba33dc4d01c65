/*
 * Follows one pointer through a gesture; there is one instance per pointer id. The long-press
 * timeout, the count of pointers down and the popup module are static and shared by all instances.
 * The detector and the preview, action and gesture modules must be set before the first event.
 * Down presses the key under the finger, move presses again when the key changes, and up types the
 * last key. A long press on a key with more keys opens the popup and sends the rest of the gesture
 * to it.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyPreviewModule;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardActionModule;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardGestureModule;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardPopupModule;
import com.bralerix.wa.keyboard.R;

/**
 * Tracks one pointer on the keyboard view: presses the key under it, types the key it is lifted
 * on, and after a long press on a key with more keys hands the rest of the gesture to the popup
 * module. Coordinates are the keyboard view's.
 */
public class KeyboardState {

    /** Set once the strip has laid out a row of suggestions. */
    public static boolean suggestionsShown;

    private static int longPressTimeout;
    /**
     * Raised once on a pointer's first down and lowered in finish, so a second down without an up
     * does not count twice.
     */
    private static int activePointers;
    private static KeyboardPopupModule popupModule;

    private final int pointerId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KeyboardGestureModule gestureModule;
    private KeyPreviewModule previewModule;
    private KeyboardActionModule actionModule;
    private KeyDetector keyDetector;

    private Key currentKey;
    private boolean down;
    /** The more keys panel took over this gesture. */
    private boolean inPanel;
    private int lastX;
    private int lastY;

    /**
     * Runs on the main looper after longPressTimeout, unless releaseKey removed it first. The
     * popup opens at the last seen point. Releasing the key dismisses its preview, and setting
     * inPanel afterwards sends later moves and the up to the popup.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            Key key = currentKey;
            if (key != null && popupModule != null) {
                popupModule.showMoreKeys(key, lastX, lastY, pointerId, SystemClock.uptimeMillis());
                releaseKey();
                inPanel = true;
            }
        }
    };

    public KeyboardState(int pointerId) {
        this.pointerId = pointerId;
    }

    public static void initResources(Resources res) {
        longPressTimeout = res.getInteger(R.integer.config_long_press_key_timeout);
    }

    /** Reads the MainKeyboardView attributes; the resource values stay where one is unset. */
    public static void loadAttributes(TypedArray attrs) {
        longPressTimeout = attrs.getInt(R.styleable.MainKeyboardView_longPressKeyTimeout, longPressTimeout);
    }

    public static boolean hasActivePointer() {
        return activePointers > 0;
    }

    /** The popup module of the keyboard view on screen, null when it is gone. */
    public static void setPopupModule(KeyboardPopupModule module) {
        popupModule = module;
    }

    public static KeyboardPopupModule getPopupModule() {
        return popupModule;
    }

    public void setGestureModule(KeyboardGestureModule gestureModule) {
        this.gestureModule = gestureModule;
    }

    public void setPreviewModule(KeyPreviewModule previewModule) {
        this.previewModule = previewModule;
    }

    public void setActionModule(KeyboardActionModule actionModule) {
        this.actionModule = actionModule;
    }

    public void setKeyDetector(KeyDetector keyDetector) {
        this.keyDetector = keyDetector;
    }

    /** Presses the key under the pointer and returns it, null when there is none. */
    public Key onDownEvent(int x, int y, long eventTime) {
        if (!down) {
            down = true;
            activePointers++;
        }
        // A new down always ends any panel handoff of this pointer.
        inPanel = false;
        lastX = x;
        lastY = y;
        pressKey(keyDetector.detectHitKey(x, y, false, false));
        return currentKey;
    }

    public void onMoveEvent(int x, int y, long eventTime) {
        if (!down) {
            return;
        }
        lastX = x;
        lastY = y;
        if (inPanel) {
            popupModule.onMoveEvent(x, y, pointerId, eventTime);
            return;
        }
        Key key = keyDetector.detectHitKey(x, y, false, false);
        // Moving onto another key, or off all keys to null, releases the old key first. That also
        // cancels its long-press timer, so the timer restarts for the new key.
        if (key != currentKey) {
            releaseKey();
            pressKey(key);
        }
    }

    public void onUpEvent(int x, int y, long eventTime) {
        if (!down) {
            return;
        }
        // The key and panel state are read before finish, which clears both.
        Key key = currentKey;
        boolean panel = inPanel;
        finish();
        if (panel) {
            popupModule.onUpEvent(x, y, pointerId, eventTime);
        } else if (key != null && !gestureModule.isInProgress()) {
            int code = key.getCode();
            if (code == -4) {
                actionModule.onTextInput(key.getOutputText());
            } else if (code != -13) {
                actionModule.onCodeInput(code, keyDetector.getTouchX(x), keyDetector.getTouchY(y), false);
            }
        }
    }

    /** Ends the gesture without typing. */
    public void onCancelEvent() {
        // Cancel dismisses the popup only when this pointer handed off to it.
        if (inPanel) {
            popupModule.dismissMoreKeys();
        }
        finish();
    }

    private void finish() {
        if (down) {
            down = false;
            activePointers--;
        }
        releaseKey();
        inPanel = false;
    }

    private void pressKey(Key key) {
        currentKey = key;
        if (key == null) {
            return;
        }
        key.onPressed();
        previewModule.showPreview(key);
        // isSinglePointer is true only when this is the sole pointer down, counted after this
        // pointer's own increment.
        actionModule.onKeyEvent(key.getCode(), key, 0, activePointers == 1);
        // Only keys with more keys start the long-press timer.
        if (key.getMoreKeys() != null) {
            handler.postDelayed(longPress, longPressTimeout);
        }
    }

    private void releaseKey() {
        // Removing the callback first means a released key never opens its popup later.
        handler.removeCallbacks(longPress);
        if (currentKey != null) {
            currentKey.onReleased();
            previewModule.dismissPreview(currentKey);
            currentKey = null;
        }
    }
}
