/*
 * Wraps the keyboard container in a resize mode with drag handles, plus finish and restore-default
 * buttons. The constructor reads one-handed mode and gravity from SettingsService, shows the
 * matching side handle and places the handles and popup margins. The first measure sets the
 * container to the stored height and width. DragTouchListener then changes the height from the
 * vertical handle and the width from the side handle, clamping both into their ranges. Button taps
 * and drag start and end are reported to an OnScaleViewEventListener; the finish tap also logs the
 * current size.
 */
package com.bralerix.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.event.EventLogger;
import com.bralerix.inputmethod.keyboard.config.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.service.SettingsService;
import com.bralerix.inputmethod.keyboard.ui.helper.ViewFinder.DensityUtils;
import com.bralerix.layout.DeviceUtils;
import com.bralerix.wa.keyboard.R;

/**
 * keyboard scale layout
 */

public class DragScaleLayout extends FrameLayout implements View.OnClickListener {
    private int touchStartY;
    private int touchStartX;
    private View dragView;
    private LinearLayout keyboardContainer;
    private int deltaY;
    private Resources resources;
    private int deltaX;
    /**
     * Both height bounds stay 0 until the first onMeasure loads them from settings, so drags
     * before then clamp against 0.
     */
    private int maxHeight;
    private int minHeight;
    /**
     * True when the stored one-hand gravity equals 1; it decides both which side handle is shown
     * and the sign of width drags.
     */
    private boolean rightAligned = true;
    private LatinIME latinIme;
    private int compactMarginTop;
    private boolean oneHandMode = false;
    private Button finishButton;
    private Button restoreButton;
    /**
     * These static bounds are shared by every instance and recomputed by each constructor call.
     */
    public static int minWidth;
    public static int maxWidth;
    public static int dragHandleHeight;
    private OnScaleViewEventListener scaleListener;
    /**
     * Lets onMeasure load the settings size only once; later measures keep the size set by
     * dragging.
     */
    private boolean needsMeasure = true;

    public DragScaleLayout(Context context) {
        this(context, null);
    }

    public DragScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = 0;
        minHeight = 0;
        resources = getResources();
        dragHandleHeight = getResources().getDrawable(R.drawable.drag_toggle).getIntrinsicHeight();
        final int scaleWidth = ResourceUtils.getDefaultKeyboardWidth(resources);

        // Example: a default width of 1080 and a one_hand_bar of 120 give a maxWidth of 960.
        maxWidth = scaleWidth - resources.getDimensionPixelSize(R.dimen.one_hand_bar);
        minWidth = (int) resources.getFraction(R.fraction.one_hand_keyboard_min_width,
                scaleWidth, scaleWidth);

        View.inflate(context, R.layout.drag_scale_layout, this);
        finishButton = (Button) findViewById(R.id.finish_resize);
        restoreButton = (Button) findViewById(R.id.restore_default);
        finishButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        final DragTouchListener dragTouchListener = new DragTouchListener();
        dragView = findViewById(R.id.dragview);
        dragView.setLongClickable(true);
        dragView.setClickable(true);
        View leftDragView = findViewById(R.id.dragview2);
        leftDragView.setLongClickable(true);
        leftDragView.setClickable(true);
        leftDragView.setOnTouchListener(dragTouchListener);
        View rightDragView = findViewById(R.id.dragview3);
        rightDragView.setLongClickable(true);
        rightDragView.setClickable(true);
        rightDragView.setOnTouchListener(dragTouchListener);
        oneHandMode = SettingsService.isOneHandMode();
        rightAligned = SettingsService.getOneHandGravity() == 1;
        LinearLayout popupSize = (LinearLayout) findViewById(R.id.popup_size);
        LayoutParams popupLp = (LayoutParams) popupSize.getLayoutParams();
        keyboardContainer = (LinearLayout) findViewById(R.id.ll);
        LayoutParams dragLp = (LayoutParams) dragView.getLayoutParams();
        // Places the vertical handle 30 dp left of the keyboard's midpoint. In left-aligned
        // one-hand mode the one_hand_bar width is included: a keyboard of 900, a bar of 120 and 30
        // dp of 90 px give (900 + 120) / 2 - 90 = 420.
        if (oneHandMode) {
            if (!rightAligned) {
                leftDragView.setVisibility(VISIBLE);
                rightDragView.setVisibility(GONE);
                popupLp.leftMargin = DensityUtils.toPixels(context, 30.0F);
                popupLp.rightMargin = 0;
                dragLp.leftMargin = (SettingsService.getKeyboardWidth(context.getResources())
                        + context.getResources().getDimensionPixelSize(R.dimen.one_hand_bar)) / 2 - DensityUtils.toPixels(context,
                        30.0F);
            } else {
                rightDragView.setVisibility(VISIBLE);
                leftDragView.setVisibility(GONE);
                popupLp.leftMargin = 0;
                popupLp.rightMargin = DensityUtils.toPixels(context, 30.0F);
                dragLp.leftMargin = SettingsService.getKeyboardWidth(context.getResources()) / 2 - DensityUtils.toPixels(context, 30.0F);
            }
        } else {
            leftDragView.setVisibility(GONE);
            rightDragView.setVisibility(GONE);
            popupLp.leftMargin = 0;
            popupLp.rightMargin = 0;
            dragLp.leftMargin = SettingsService.getKeyboardWidth(context.getResources()) / 2 - DensityUtils.toPixels(context, 30.0F);
        }
        dragView.setOnTouchListener(dragTouchListener);
        // Consumes every touch on the keyboard area, so in resize mode the keyboard itself does
        // not react to taps.
        keyboardContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Measured sizes are 0 until the container has gone through a layout pass.
     */
    public int getKeyboardHeight() {
        return keyboardContainer.getMeasuredHeight();
    }

    public int getKeyboardWidth() {
        return keyboardContainer.getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_resize:
                Analytics.EventParams params = Analytics.newParams();
                // Sends the current measured width and height as strings with the finish event,
                // before notifying the listener.
                params.put("x", ((getKeyboardWidth()) + ""));
                params.put("y", ((getKeyboardHeight()) + ""));
                EventLogger.logEvent(getContext(), "keyboard_menu_size", "finish", "item", params);
                if (scaleListener != null) {
                    scaleListener.onFinishResize();
                }
                break;

            case R.id.restore_default:
                EventLogger.logEvent(getContext(), "keyboard_menu_size", "default", "item");
                if (scaleListener != null) {
                    scaleListener.onRestoreDefault();
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needsMeasure) {
            // The -1 passed here is handed to SettingsService unchanged.
            maxHeight = SettingsService.getMaxKeyboardHeight(getContext(), -1);
            minHeight = SettingsService.getMinKeyboardHeight(getContext(), -1);
            int keyboardHeight = SettingsService.getKeyboardHeight(getContext());
            int keyboardWidth = SettingsService.getKeyboardWidth(getResources());

            int screenHeight = DeviceUtils.getScreenHeight(getContext());

            // Portrait caps maxHeight at half the screen. Example: screen 1920, max 1000
            // gives 960. Height is clamped into [minHeight, maxHeight] only in landscape.
            if (KeyboardSettings.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT && maxHeight > screenHeight / 2) {
                maxHeight = screenHeight / 2;
            } else if (KeyboardSettings.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                // Example for landscape: with min 400 and max 800, a stored 900 becomes 800, 300
                // becomes 400 and 600 stays.
                keyboardHeight = keyboardHeight >= maxHeight ? maxHeight : keyboardHeight <= minHeight ? minHeight
                        : keyboardHeight;
            }

            ViewGroup.LayoutParams rl = keyboardContainer
                    .getLayoutParams();
            // Writes the layout params once so the container starts at the stored size; drags
            // later change these same params.
            rl.height = keyboardHeight;
            rl.width = keyboardWidth;
            keyboardContainer.setLayoutParams(rl);
            needsMeasure = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCompactMarginTop(int compactMarginTop) {
        this.compactMarginTop = compactMarginTop;
    }

    /**
     * Must be set before any drag move, because the move handler reads screen height and resources
     * through it.
     */
    public void setLatinIme(LatinIME latinIme) {
        this.latinIme = latinIme;
    }

    public void setOnScaleViewEventListener(OnScaleViewEventListener l) {
        this.scaleListener = l;
    }

    public interface OnScaleViewEventListener {
        void onDragEnd();

        void onFinishResize();

        void onRestoreDefault();

        void onDragStart();
    }

    private class DragTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returns true for every action, so the handle receives the whole gesture from down
            // through up.
            final int action = motionEvent.getAction();
            LayoutParams lp = (LayoutParams) dragView.getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    touchStartY = (int) motionEvent.getRawY();
                    touchStartX = (int) motionEvent.getRawX();
                    if (scaleListener != null) {
                        scaleListener.onDragStart();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Each move measures the change since the previous event, then makes the
                    // current point the new start, so deltas add up step by step.
                    deltaY = (int) (motionEvent.getRawY() - touchStartY);
                    deltaX = (int) (motionEvent.getRawX() - touchStartX);
                    touchStartY = (int) motionEvent.getRawY();
                    touchStartX = (int) motionEvent.getRawX();
                    ViewGroup.LayoutParams keylp = keyboardContainer
                            .getLayoutParams();
                    // The parent must use RelativeLayout params, because the cast here and the
                    // topMargin rely on them.
                    RelativeLayout.LayoutParams parentLp = (RelativeLayout.LayoutParams) getLayoutParams();
                    if (view.getId() == R.id.dragview) {
                        // Dragging up gives a negative deltaY and so a taller keyboard. Example:
                        // 600 with a 40 px upward drag becomes 640 before clamping to [minHeight,
                        // maxHeight].
                        keylp.height = keylp.height - deltaY;
                        if (keylp.height > maxHeight) {
                            keylp.height = maxHeight;
                        } else if (keylp.height < minHeight) {
                            keylp.height = minHeight;
                        }

                        // Anchors the bottom edge: the top margin is the screen height minus the
                        // new height minus compactMarginTop.
                        parentLp.topMargin = DeviceUtils
                                .getScreenHeight(latinIme) - keylp.height - compactMarginTop;
                    } else {
                        if (!rightAligned) {
                            // For the left-aligned side handle, dragging right shrinks the width;
                            // the handle is then re-centered over the keyboard plus the
                            // one_hand_bar width.
                            keylp.width = keylp.width - deltaX;
                            if (keylp.width > maxWidth) {
                                keylp.width = maxWidth;
                            } else if (keylp.width < minWidth) {
                                keylp.width = minWidth;
                            }
                            lp.leftMargin = (keylp.width + latinIme.getResources().getDimensionPixelSize(R.dimen.one_hand_bar)) / 2 - DensityUtils
                                    .toPixels(latinIme, 30.0F);
                        } else {
                            // For the right-aligned side handle, dragging right grows the width,
                            // clamped to [minWidth, maxWidth], and the handle moves to stay 30 dp
                            // left of the new midpoint.
                            keylp.width = keylp.width + deltaX;
                            if (keylp.width > maxWidth) {
                                keylp.width = maxWidth;
                            } else if (keylp.width < minWidth) {
                                keylp.width = minWidth;
                            }
                            lp.leftMargin = keylp.width / 2 - DensityUtils
                                    .toPixels(latinIme, 30.0F);
                        }
                    }
                    keyboardContainer.setLayoutParams(keylp);
                    dragView.setLayoutParams(lp);
                    DragScaleLayout.this.setLayoutParams(parentLp);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchStartY = 0;
                    touchStartX = 0;
                    // Clamps the last measured height into range on release. The measured size can
                    // be a pass behind the layout params set during the move.
                    if (keyboardContainer.getMeasuredHeight() > maxHeight) {
                        ViewGroup.LayoutParams keyLp = keyboardContainer
                                .getLayoutParams();
                        keyLp.height = maxHeight;
                        keyboardContainer.setLayoutParams(keyLp);
                    } else if (keyboardContainer.getMeasuredHeight() < minHeight) {
                        ViewGroup.LayoutParams keyLp = keyboardContainer
                                .getLayoutParams();
                        keyLp.height = minHeight;
                        keyboardContainer.setLayoutParams(keyLp);
                    }
                    dragView.setLayoutParams(lp);
                    if (scaleListener != null) {
                        scaleListener.onDragEnd();
                    }
                    break;
            }
            return true;
        }
    }
}
