/*
 * Draws the keys of a Keyboard and routes touch, gesture, preview, popup and action handling
 * through modules hosted by one controller. Below Android O, keys are painted into an offscreen
 * bitmap where only dirty keys are repainted, and the bitmap is then copied to the screen; on O
 * and later every key is drawn directly each frame. invalidateKey marks one key dirty and
 * invalidateAllKeys requests a full redraw. setKeyboard sets up the key detector and pointer
 * trackers, updates the draw parameters and triggers a relayout. Per-pointer KeyboardState objects
 * are created on first use and share the detector and modules.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import com.android.inputmethod.latin.Coordinates;
import com.android.inputmethod.latin.DrawProfiler;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.CollectionUtils;
import com.bralerix.inputmethod.keyboard.KeyDetector;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.KeyboardState;
import com.bralerix.inputmethod.keyboard.internal.KeyAttributes;
import com.bralerix.inputmethod.keyboard.internal.KeyDrawParams;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyPreviewModule;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardActionModule;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardGestureModule;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardPopupModule;
import com.bralerix.inputmethod.keyboard.ui.module.board.KeyboardTouchModule;
import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.ui.utils.KeyDrawer;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class KeyboardView extends View {

    protected Keyboard keyboard;
    protected KeyAttributes keyStyle;
    protected KeyDrawParams keyParams;
    /**
     * Read from attributes and added to the key detector's y offset in setKeyboard.
     */
    protected float verticalCorrection;

    /**
     * Keyed by pointer id and filled on first use by getPointerTracker.
     */
    private SparseArray<KeyboardState> pointerTrackers = new SparseArray<>();
    private KeyDetector keyDetector;
    private EmailSuggestionController moduleHost;

    private KeyboardTouchModule touchModule;
    private KeyboardGestureModule gestureModule;
    private KeyPreviewModule keyPreviewModule;
    private KeyboardPopupModule popupModule;
    private KeyboardActionModule actionModule;
    protected KeyDrawer keyDrawer;

    private Canvas bufferCanvas;
    private Bitmap buffer;
    /**
     * Together with dirtyKeys this decides what drawKeys repaints: everything when this is true or
     * the set is empty, otherwise only the dirty keys.
     */
    private boolean needsFullRedraw;
    private boolean drawEnabled = true;
    private Rect tmpRect;
    private HashSet<Key> dirtyKeys;
    private Region clipRegion;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.keyboardViewStyle);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        keyParams = new KeyDrawParams();
        dirtyKeys = CollectionUtils.newHashSet();
        bufferCanvas = new Canvas();
        tmpRect = new Rect();
        clipRegion = new Region();
        keyDrawer = new KeyDrawer();
        keyDrawer.init(this, attrs);
        readAttributes(attrs, defStyle);
        initModules(attrs);
    }

    /**
     * Returns 0 when no new bitmap was made (the view has zero size, or the existing bitmap
     * already matches), 2 when a new bitmap was allocated, and 1 when allocation failed. On
     * failure releaseBuffer has already run, so buffer is null.
     */
    private int createBuffer() {
        // should create buffer only when width or height change
        if (getWidth() == 0 || getHeight() == 0) {
            return 0;
        }

        if (buffer == null || buffer.getWidth() != getWidth()
                || buffer.getHeight() != getHeight()) {

            releaseBuffer();

            try {
                buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                return 2;
            } catch (Throwable e) {
                return 1;
            }
        }

        return 0;
    }

    private void drawWithBuffer(Canvas canvas) {
        int createFlag = 0;
        // When nothing changed and a bitmap exists, no keys are redrawn and the cached bitmap is
        // simply copied.
        if (needsFullRedraw || !dirtyKeys.isEmpty() || buffer == null) {
            createFlag = createBuffer();

            // a new buffer was created
            if (createFlag == 2 && buffer != null) {
                needsFullRedraw = true;
                bufferCanvas.setBitmap(buffer);
            }

            // If allocation failed, keys are drawn straight onto the screen canvas in oom mode,
            // which is always a full redraw.
            if (createFlag != 1) {
                drawKeys(bufferCanvas, false);
            } else {
                drawKeys(canvas, true);
            }
        }

        // Skipped when allocation failed; in that case the keys were already drawn directly onto
        // the canvas.
        if (createFlag != 1 && buffer != null) {
            canvas.drawBitmap(buffer, 0.0f, 0.0f, null);
        }
    }

    private void drawKeys(Canvas canvas, boolean oom) {
        if (keyboard == null) {
            return;
        }

        // clear dirty region
        if (needsFullRedraw || dirtyKeys.isEmpty() || oom) {
            clipRegion.set(0, 0, getWidth(), getHeight());
        } else {
            clipRegion.setEmpty();
            for (Key key : dirtyKeys) {
                if (keyboard.hasKey(key)) {
                    int x0 = getPaddingLeft() + key.getX();
                    int y0 = getPaddingTop() + key.getY();
                    tmpRect.set(x0, y0, x0 + key.getWidth(), y0 + key.getHeight());
                    clipRegion.union(tmpRect);
                }
            }
        }

        // In oom mode the view's own canvas is used, so no clearing is done here; View.draw has
        // already painted the background before onDraw.
        if (!oom) {
            // reset canvas
            canvas.clipRegion(clipRegion, Region.Op.REPLACE);
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            Drawable background = getBackground();
            if (background != null) {
                background.draw(canvas);
            }
        }

        List<Pair<Integer, Integer>> invalidatedKeysPos = new ArrayList<>();
        if (needsFullRedraw || dirtyKeys.isEmpty() || oom) {
            for (Key key : keyboard.getKeys()) {
                if (!invalidatedKeysPos.contains(new Pair<>(key.getX(), key.getY()))) {
                    drawKey(key, canvas);
                }
            }
        } else {
            for (Key key : dirtyKeys) {
                if (keyboard.hasKey(key)
                        && !invalidatedKeysPos.contains(new Pair<>(key.getX(), key.getY()))) {
                    drawKey(key, canvas);
                }
            }
        }

        // Reset after drawing so the next frame repaints only keys marked dirty since then.
        dirtyKeys.clear();
        needsFullRedraw = false;
    }

    /**
     * Reads three styled attribute sets in turn, recycling each one: key style defaults, main
     * keyboard view settings (hit-frame ratios and KeyboardState attributes), and the vertical
     * correction.
     */
    private void readAttributes(AttributeSet attrs, int defAttr) {
        TypedArray typedArray;
        typedArray = getContext().obtainStyledAttributes(attrs,
                com.common.res.R.styleable.Keyboard_Key, defAttr, R.style.KeyboardView);
        keyStyle = KeyAttributes.fromTypedArray(typedArray, null, null, null);
        typedArray.recycle();
        typedArray = getContext().obtainStyledAttributes(
                attrs, com.common.res.R.styleable.MainKeyboardView, R.attr.mainKeyboardViewStyle,
                R.style.MainKeyboardView);

        float keyHitFrameXRatio = typedArray.getDimension(com.common.res.R.styleable.MainKeyboardView_keyHitFrameXRatio, 0);
        float keyHitFrameYRatio = typedArray.getDimension(com.common.res.R.styleable.MainKeyboardView_keyHitFrameYRatio, 0);

        keyDetector = new KeyDetector(keyHitFrameXRatio, keyHitFrameYRatio);

        // Resources are initialized before the typed attributes are loaded into KeyboardState.
        KeyboardState.initResources(getResources());
        KeyboardState.loadAttributes(typedArray);

        typedArray.recycle();
        typedArray = getContext().obtainStyledAttributes(attrs,
                com.common.res.R.styleable.KeyboardView, defAttr, R.style.KeyboardView);
        verticalCorrection = typedArray.getDimension(com.common.res.R.styleable.KeyboardView_verticalCorrection, 0.0f);
        typedArray.recycle();
    }

    private void releaseBuffer() {
        // reset canvas
        bufferCanvas.setBitmap(null);
        bufferCanvas.setMatrix(null);

        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    protected void initModules(AttributeSet attrs) {
        touchModule = new KeyboardTouchModule();
        gestureModule = new KeyboardGestureModule();
        keyPreviewModule = new KeyPreviewModule();
        popupModule = new KeyboardPopupModule();
        actionModule = new KeyboardActionModule();

        moduleHost = new EmailSuggestionController(this);
        // The modules are added in this order and bound together with the view's attributes.
        moduleHost.addModule(touchModule)
                .addModule(gestureModule)
                .addModule(keyPreviewModule)
                .addModule(popupModule)
                .addModule(actionModule)
                .bind(attrs);

    }

    protected void drawKey(Key key, Canvas canvas) {
        int x = key.getDrawX() + getPaddingLeft();
        int y = key.getY() + getPaddingTop();
        // Moves the canvas to the key's top-left corner, including padding, so the drawers work in
        // key-local coordinates; the translation is undone at the end.
        canvas.translate(x, y);

        KeyDrawParams params = keyParams;

        if (key.getVisualAttributes() != null) {
            // Keys with their own visual attributes get a copy of the params sized to the row
            // height minus the gap. For example, a row height of 60 with a gap of 8 gives 52.
            int height = keyboard.keyRowHeight - keyboard.verticalGap;
            params = keyParams.copyFor(height, key.getVisualAttributes(), keyboard);
        }

        if (!key.isBackgroundHidden()) {
            keyDrawer.drawKeyBackground(key, canvas, -1);
        }
        keyDrawer.drawKeyContent(keyboard, key, canvas, params, 242);

        canvas.translate(-x, -y);
    }

    public void setShiftKeyState(boolean enabled) {
        if (keyboard != null) {
            // Nothing happens if there is no keyboard or it has no shift key. Otherwise the key's
            // on-state changes and only that key is repainted.
            Key shiftKey = keyboard.getKey(LatinIME.CODE_SHIFT);
            if (shiftKey != null) {
                shiftKey.setOn(enabled);
                invalidateKey(shiftKey);
            }
        }
    }

    public void setPreviewEnabled(boolean previewEnabled, boolean hasPopupKey) {
        keyDrawer.setPreviewEnabled(this, previewEnabled, hasPopupKey);
    }

    public void invalidateKey(Key key) {
        // Skipped while a full redraw is pending, because the next draw repaints every key anyway.
        if (needsFullRedraw || key == null) {
            return;
        }

        // A child key marks its parent as dirty, since drawKeys draws the keyboard's own keys. The
        // invalidated screen rect still uses the child's bounds.
        if (key.getParentKey() != null) {
            dirtyKeys.add(key.getParentKey());
        } else {
            dirtyKeys.add(key);
        }

        int x = getPaddingLeft() + key.getX();
        int y = getPaddingTop() + key.getY();

        invalidate(x, y, x + key.getWidth(), y + key.getHeight());
    }

    public boolean isGestureInProgress() {
        return gestureModule.isInProgress();
    }

    public KeyboardState getPointerTracker(int pointerId) {
        // Created on first use for each pointer id and wired to the shared gesture, preview and
        // action modules and the current key detector.
        KeyboardState pst = pointerTrackers.get(pointerId);
        if (pst == null) {
            pst = new KeyboardState(pointerId);
            pst.setGestureModule(gestureModule);
            pst.setPreviewModule(keyPreviewModule);
            pst.setActionModule(actionModule);
            pst.setKeyDetector(keyDetector);
            pointerTrackers.put(pointerId, pst);
        }
        return pst;
    }

    public boolean isTrackingTouch() {
        // True while a gesture is in progress or while any pointer is active.
        return gestureModule.isInProgress()
                || KeyboardState.hasActivePointer();
    }

    public int getKeyX(int x) {
        // Coordinates that Coordinates.isValid rejects are passed through unchanged; valid ones
        // are converted by the key detector. getKeyY does the same for y.
        return Coordinates.isValid(x) ? keyDetector.getTouchX(x) : x;
    }

    public void invalidateAllKeys() {
        // Pending dirty keys are dropped because the full redraw covers them.
        dirtyKeys.clear();
        needsFullRedraw = true;
        invalidate();
    }

    public int getKeyY(int y) {
        return Coordinates.isValid(y) ? keyDetector.getTouchY(y) : y;
    }

    public KeyboardActionListener getActionListener() {
        return actionModule;
    }

    public KeyDetector getKeyDetector() {
        return keyDetector;
    }

    public KeyDrawParams getKeyParams() {
        return keyParams;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public SparseArray<KeyboardState> getPointerTracker() {
        return pointerTrackers;
    }

    public int getShiftMode() {
        // Converts keyboardId.shiftMode: 1 becomes 1, 2 becomes 5, 3 and 4 become 3, and anything
        // else, or no keyboard, becomes 0.
        if (keyboard == null) {
            return 0;
        } else {
            switch (keyboard.keyboardId.shiftMode) {
                case 1:
                    return 1;
                case 2:
                    return 5;
                case 3:
                case 4:
                    return 3;
                default:
                    return 0;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (moduleHost != null) {
            moduleHost.release();
        }
        // The bitmap is freed on detach; drawWithBuffer allocates a new one on the next draw.
        releaseBuffer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long profilingStart = SystemClock.elapsedRealtime();
        // Below API level 26 the offscreen bitmap path is used; from then on keys are drawn
        // directly in oom mode.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            drawWithBuffer(canvas);
        } else {
            drawKeys(canvas, true);
        }
        DrawProfiler.logDrawTime(profilingStart);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (gestureModule != null) {
            gestureModule.updateLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a keyboard the default measurement applies. Otherwise the size is exactly the
        // keyboard size plus padding; for example, a width of 1000 with 10 px padding on each side
        // measures 1020.
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(
                keyboard.width + getPaddingLeft() + getPaddingRight(),
                keyboard.height + getPaddingTop() + getPaddingBottom());
    }

    public void setKeyboard(Keyboard keyboardToSet) {
        // The detector is offset by the negative padding and the vertical correction so touch
        // positions map to keyboard coordinates. Existing trackers are then pointed at the
        // detector again.
        keyDetector.setKeyboard(keyboardToSet, -getPaddingLeft(), -getPaddingTop() + verticalCorrection);
        for (int i=0; i<pointerTrackers.size(); i++) {
            pointerTrackers.valueAt(i).setKeyDetector(keyDetector);
        }
        int height = keyboardToSet.keyRowHeight - keyboardToSet.verticalGap;
        keyboard = keyboardToSet;
        // The style defaults are applied first and the keyboard's own key attributes second, and
        // alpha is set to fully opaque.
        keyParams.update(height, keyStyle, keyboard);
        keyParams.update(height, keyboardToSet.keyAttributes, keyboard);
        keyParams.alpha = 255;
        // Forces a full repaint and a remeasure, because onMeasure sizes the view from the new
        // keyboard.
        invalidateAllKeys();
        requestLayout();
    }
}
