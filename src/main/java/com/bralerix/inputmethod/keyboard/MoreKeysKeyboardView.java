/*
 * Shows a pop-up panel of extra keys above a touched key, or of extra suggestions when the
 * instance is a MoreSuggestionsView, and turns touches on it into key input. showPanel places the
 * container view in window coordinates and records originX/originY, so toLocalX/toLocalY can turn
 * the caller's touch points into this view's coordinates. Touches then run through onDownEvent,
 * onMoveEvent and onUpEvent, which follow one pointer id and a currentKey found by the detector. A
 * release sends the key to the action listener and to the input board controller. In more-keys
 * mode setParentKeyWidth must be called with a non-zero width before showPanel, because
 * computeKeyOffset divides by it.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.suggestions.MoreSuggestionsView;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.inputmethod.keyboard.ui.board.controller.InputBoardController;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.theme.ThemeManager;
import com.bralerix.wa.keyboard.R;

/**
 * A view that renders the more keys keyboard. It handles rendering of keys and
 * detecting key presses and touch movements.
 */
public class MoreKeysKeyboardView extends KeyboardView implements KeyboardPanel {

        /**
         * Reused buffer that receives the parent view's position in the window during showPanel.
         */
        private final int[] coordinates = com.android.inputmethod.latin.utils.CoordinateUtils.newInstance();

        /**
         * Built in createBuffer with the slide allowance dimension; setKeyboard shifts it by the
         * view padding so that hits match key positions.
         */
        protected KeyDetector moreKeysDetector;

        /**
         * Key under the tracked pointer, or null when the pointer is over no key; onUpEvent clears
         * it after sending input.
         */
        private Key currentKey;

        /**
         * Top-left of the panel content in the parent view's coordinates, set by showPanel and
         * subtracted by toLocalX/toLocalY.
         */
        private int originX;
        private int originY;

        /**
         * Width of the key that opened the panel; computeKeyOffset divides the container width by
         * it and drawKey resizes every key to it.
         */
        private int parentKeyWidth;

        protected KeyboardActionListener actionListener;

        /**
         * Only events carrying this id are handled; onDownEvent replaces it on every down,
         * including secondary pointer downs.
         */
        private int pointerId;

        /**
         * The four backgrounds that computeKeyOffset chooses from, depending on whether the panel
         * is a single key or meets the parent's left or right edge.
         */
        private Drawable bgLeft;
        private Drawable bgRight;
        private Drawable bgSingle;
        private Drawable bgMiddle;

        /**
         * Starts as EMPTY_LISTENER so that onMoveEvent and releaseBuffer have a listener to call
         * even before showPanel has run.
         */
        private KeyboardPanel.PanelListener panelListener = EMPTY_LISTENER;

        public MoreKeysKeyboardView(Context context, AttributeSet attrs) {
                this(context, attrs, R.attr.moreKeysKeyboardViewStyle);
        }

        public MoreKeysKeyboardView(Context context, AttributeSet attrs,
                        int defStyle) {
                super(context, attrs, defStyle);
                // Runs after the superclass constructor because it uses keyDrawer and keyStyle;
                // setTextColor skips the colour when keyStyle is still null.
                createBuffer();
        }

        /**
         * Has an empty body with no super call, so the base implementation does not run for this
         * view.
         */
        @Override
        protected void initModules(AttributeSet attrs) {

        }

        /**
         * Reads the theme resources by name from ThemeManager: the key text colour, the four panel
         * backgrounds and the key background.
         */
        private void createBuffer() {
                final Resources res = getContext().getResources();
                moreKeysDetector = new MoreKeysDetector(res.getDimension(R.dimen.more_keys_keyboard_slide_allowance));

                final ThemeManager manager = ThemeManager.getInstance();
                setTextColor(manager.getColorStateList("moreKeysKeyboardKeyTextColor"));
                bgLeft = manager.getDrawable("keyPreviewBGLeft");
                bgRight = manager.getDrawable("keyPreviewBGRight");
                bgSingle = manager.getDrawable("keyPreviewBGSingle");
                bgMiddle = manager.getDrawable("keyPreviewBGMiddle");
                setKeyBackground(manager.getDrawable("keyBackground_InMoreKeysKeyboardView"));
        }

        /**
         * Update pressing key and releasing key.
         *
         * @param x           the x-coordinate of pressed key
         * @param y           the y-coordinate of pressed key
         * @param pointerId   the pointer id for this touch event
         */
        private void updatePressedKey(int x, int y, int pointerId) {
                // Events from any other pointer leave the pressed state untouched.
                if (this.pointerId != pointerId) {
                        return;
                }
                final Key oldKey = currentKey;
                final Key newKey = moreKeysDetector.detectHitKey(x, y, false, false);
                // State changes only when the hit key changes. For example, sliding from key A
                // into a gap sets currentKey to null and releases A, and nothing new is pressed.
                if (newKey != oldKey) {
                        // A new key is detected.
                        currentKey = newKey;
                        invalidateKey(currentKey);
                        if (oldKey != null) {
                                releaseKey(oldKey);
                        }
                        if (newKey != null) {
                                pressKey(newKey);
                        }
                }
        }

        private void releaseKey(Key key) {
                key.onReleased();
                invalidateKey(key);
        }

        private void pressKey(Key key) {
                key.onPressed();
                invalidateKey(key);
        }

        /**
         * False only for MoreSuggestionsView instances; the result decides positioning, measuring,
         * the container background and the key width fitting.
         */
        private boolean isMoreKeysMode() {
                return !(this instanceof MoreSuggestionsView);
        }

        private float getVerticalCorrection() {
                return this.verticalCorrection;
        }

        private void setKeyBackground(Drawable background) {
                keyDrawer.setKeyBackground(background);
        }

        private void setTextColor(ColorStateList color) {
                if (keyStyle != null) {
                        keyStyle.setTextColor(color);
                }
        }

        /**
         * Builds an anti-aliased paint; a null key gets the keyboard-wide typeface and size from
         * keyParams, and any other key gets its own choice from those params.
         */
        public Paint createKeyPaint(Key key) {
                final Paint
                                paint =
                                new Paint();
                paint.setAntiAlias(true);
                if (key == null) {
                        paint.setTypeface(keyParams.typeface);
                        paint.setTextSize(keyParams.textSize);
                } else {
                        paint.setTypeface(key.selectTypeface(keyParams));
                        paint.setTextSize(key.selectTextSize(keyParams));
                }
                return paint;
        }

        /**
         * code is the key code and x, y the touch point. currentKey must be non-null here: it is
         * read for code -4 and for every code at the board check, and onUpEvent guarantees it.
         */
        protected void onKeyInput(int code, int x, int y) {
                Key key = null;
                // Code -4 sends the key's output text; code -13 sends nothing.
                if (code == -4) {
                        key = currentKey;
                        if (key.isOutputTextWithCode()) {
                                actionListener.onCodeInput(code, key.getOutputText(), x, y, false);
                        } else {
                                actionListener.onTextInput(key.getOutputText());
                        }
                } else if (code != -13) {
                        actionListener.onCodeInput(code, x, y, false);
                }
                if (currentKey.isHandledByBoard()) {
                        final InputBoardController
                                        controller =
                                        (InputBoardController) FunctionUtils
                                                        .getBoardController(BoardType.BOARD_INPUT);
                        if (controller != null) {
                                // Hands the controller a new Key built from currentKey rather than
                                // the field's key itself, since onUpEvent sets currentKey to null
                                // right after this call.
                                controller.handleMoreKey(new Key(currentKey));
                        }
                } else if (code > 0 || code == -4 || code == LatinIME.CODE_DELETE) {
                        final InputBoardController
                                        controller =
                                        (InputBoardController) FunctionUtils
                                                        .getBoardController(BoardType.BOARD_INPUT);
                        if (controller != null) {
                                controller.onMoreKeyInput();
                        }
                }
        }

        @Override
        public void showPanel(View parentView, PanelListener listener, int pointX, int pointY,
                        KeyboardActionListener parentListener) {
                // Both listeners are stored first because touch handling and releaseBuffer use
                // them for the rest of the panel's life.
                this.panelListener = listener;
                this.actionListener = parentListener;
                final View containerView = getContainerView();
                int defaultX;
                if (isMoreKeysMode()) {
                        defaultX = computeKeyOffset(parentView, pointX);
                } else {
                        // Suggestions mode places the panel so that the keyboard's default x
                        // coordinate falls under pointX, allowing for the container's left
                        // padding.
                        defaultX = pointX - getDefaultCoordX() - containerView.getPaddingLeft();
                }
                int downX = defaultX;
                // Subtracting the container height puts the panel above the touch point; upY then
                // moves it down by the bottom padding.
                int downY = pointY - containerView.getMeasuredHeight();
                int upY = downY + containerView.getPaddingBottom();
                parentView.getLocationInWindow(coordinates);
                // Suggestions mode clamps x to the range from 0 to the parent width minus the
                // panel width. With a parent 1080 wide, a panel 400 wide and downX 900, min(680,
                // 900) gives 680. Both modes then add the parent's window x.
                int adjustedX =
                                isMoreKeysMode() ?
                                                downX + com.android.inputmethod.latin.utils.CoordinateUtils
                                                                .x(coordinates)
                                                : Math.max(0, Math.min(
                                                                parentView.getMeasuredWidth()
                                                                                - containerView
                                                                                                .getMeasuredWidth(),
                                                                downX)) + com.android.inputmethod.latin.utils.CoordinateUtils
                                                                .x(
                                                                                coordinates);
                int adjustedY = upY + com.android.inputmethod.latin.utils.CoordinateUtils.y(coordinates);
                containerView.setX(adjustedX);
                containerView.setY(adjustedY);
                // Removing the window offset again and adding the left padding gives the content
                // origin in parent coordinates, which is the space that toLocalX expects touch
                // points in.
                originX = adjustedX - com.android.inputmethod.latin.utils.CoordinateUtils.x(coordinates)
                                + containerView.getPaddingLeft();
                originY = upY + containerView.getPaddingTop();
                // The listener is told only after the position and the origin are both final.
                listener.onPanelShown(this);
        }

        /**
         * Returns the panel's left x in parent coordinates so that a panel key sits above the
         * touch point, and sets this view's background to match where the panel ends up.
         */
        private int computeKeyOffset(View parent, int x) {
                int keyWidth = parentKeyWidth;
                int keyCount = getContainerView().getMeasuredWidth() / keyWidth;
                // Index of the key that sits above the touch point when the panel is centred.
                int centerIndex;
                // With an even key count the left one of the two middle keys is taken: 4 keys give
                // 1, 5 give 2 and 1 gives 0.
                if (keyCount > 1 && keyCount % 2 == 0) {
                        centerIndex = keyCount / 2 - 1;
                } else {
                        centerIndex = keyCount / 2;
                }
                int offset = x;

                // The panel would reach the parent's right edge. With a parent 1080 wide, keys 100
                // wide and 5 keys (500 wide), x 900 leaves 180, which is less than 200, so offset
                // = 900 - 500 + 100 = 500 and the last key lies under the touch. With x 800, row =
                // (500 - 1080 + 800) / 100 = 2 and 3 > 2, so offset = 800 - 300 = 500.
                if (getContainerView().getMeasuredWidth() + x >= parent.getMeasuredWidth()
                                && keyCount != 1) {
                        if (parent.getMeasuredWidth() - x < keyWidth * 2) {
                                setBackground(bgRight);
                                offset = x - getContainerView().getMeasuredWidth() + keyWidth;
                        } else {
                                setBackground(bgMiddle);
                                int
                                                row =
                                                (getContainerView().getMeasuredWidth() - parent
                                                                .getMeasuredWidth() + x)
                                                                / keyWidth;
                                if (row + 1 > centerIndex) {
                                        offset = x - (row + 1) * keyWidth;
                                } else {
                                        offset = x - centerIndex * keyWidth;
                                }
                        }
                } else {
                        // The touched key index is capped at the centre. With keys 100 wide, x 150
                        // gives row 1, the middle background and offset 50; x 50 gives row 0, the
                        // left background and offset 50.
                        int row = Math.min(centerIndex, x / keyWidth);
                        if (keyCount == 1) {
                                setBackground(bgSingle);
                        } else {
                                if (row == 0) {
                                        setBackground(bgLeft);
                                } else {
                                        setBackground(bgMiddle);
                                }
                        }
                        offset = x - row * keyWidth;
                }
                return offset;
        }

        @Override
        protected void drawKey(Key key, Canvas canvas) {
                // This changes the key itself, so later draws find the widths equal and skip the
                // step. A key 80 wide at x 160 with a parent width of 100 becomes 100 wide at x
                // 200.
                if (isMoreKeysMode() && key.getWidth() != parentKeyWidth) {
                        // Give every key the parent key's width.
                        final int width = key.getWidth();
                        key.setWidth(parentKeyWidth);
                        // Scale the key position to the new width.
                        key.setX(key.getX() * parentKeyWidth / width);
                }
                super.drawKey(key, canvas);
        }

        /**
         * Update currently pressing more keys keyboard.
         *
         * @param x           the x-coordinate of pressed key
         * @param y           the y-coordinate of pressed key
         * @param pointerId   the pointer id for this touch event
         * @param eventTime   the time of this touch event
         */
        @Override
        public void onMoveEvent(int x, int y, int pointerId, long eventTime) {
                if (this.pointerId != pointerId) {
                        return;
                }
                // The earlier key is remembered so that only the change from a key to no key
                // cancels the panel.
                final boolean wasValidKeyPressed = (currentKey != null);
                updatePressedKey(x, y, pointerId);
                if (wasValidKeyPressed && currentKey == null) {
                        // User has slid out from the valid key area while in more keys keyboard mode.
                        panelListener.onPanelCancelled(this);
                }
        }

        /**
         * Handle touch down event.
         *
         * @param x           the x-coordinate of pressed key
         * @param y           the y-coordinate of pressed key
         * @param pointerId   the pointer id for this touch event
         * @param eventTime   the time of this touch event
         */
        @Override
        public void onDownEvent(int x, int y, int pointerId, long eventTime) {
                // The pointer that touches down last becomes the tracked one, and its position
                // selects the pressed key at once.
                this.pointerId = pointerId;
                updatePressedKey(x, y, pointerId);
        }

        /**
         * Handle touch up event.
         *
         * @param x           the x-coordinate of up event
         * @param y           the y-coordinate of up event
         * @param pointerId   the pointer id for this touch event
         * @param eventTime   the time of this touch event
         */
        @Override
        public void onUpEvent(int x, int y, int pointerId, long eventTime) {
                // An up with no key selected, or from an untracked pointer, sends nothing.
                if (currentKey == null || this.pointerId != pointerId) {
                        return;
                }
                // The key is released before input is sent, so its pressed look is already cleared
                // when listeners react.
                releaseKey(currentKey);
                onKeyInput(currentKey.getCode(), x, y);
                // Logs the key's code and label as a keyboard event after the input has been sent.
                Analytics.EventParams param = Analytics.newParams();
                param.put("code", String.valueOf(currentKey.getCode()));
                param.put("symbol", currentKey.getLabel());
                com.bralerix.inputmethod.event.EventLogger.logEvent(getContext(), "keyboard", "extend_btn", "item", param);
                // Clearing the key makes a repeated up from the same pointer do nothing.
                currentKey = null;
        }

        /**
         * @return true when the container view is attached to a parent
         */
        @Override
        public boolean isShowing() {
                View view = getContainerView();
                return view.getParent() != null;
        }

        @Override
        public int toLocalX(int pointX) {
                // Example: with originX 50, a parent x of 120 maps to 70 in this view.
                return pointX - originX;
        }

        @Override
        public int toLocalY(int pointY) {
                return pointY - originY;
        }

        @Override
        public void releaseBuffer() {
                // The dismiss callback is sent only while the container is still attached.
                if (isShowing()) {
                        panelListener.onPanelDismissed(this);
                }
        }

        /**
         * Only refreshes keyParams from the given key height, the key style and the keyboard; it
         * does not draw anything.
         */
        protected void drawKeyLabel(int keyHeight) {
                keyParams.update(keyHeight, keyStyle, this.keyboard);
        }

        @Override
        public View getContainerView() {
                // The panel container is this view's parent; showPanel positions it and isShowing
                // checks whether it is attached.
                return (View) getParent();
        }

        protected int getDefaultCoordX() {
                // The cast requires the current keyboard to be a KeyboardGeometry; it is called
                // only in suggestions mode.
                return ((KeyboardGeometry) getKeyboard()).getDefaultCoordX();
        }

        @Override
        protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // In more-keys mode the container has no background, because computeKeyOffset sets
                // this view's own background instead.
                if (isMoreKeysMode()) {
                        getContainerView().setBackground(null);
                } else {
                        getContainerView().setBackground(
                                        ThemeManager.getInstance().getDrawable("android_background"));
                }
        }

        @Override
        protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                final Keyboard keyboard = getKeyboard();
                if (keyboard != null) {
                        // More-keys mode measures the keyboard size alone, while suggestions mode
                        // adds this view's padding on every side.
                        if (isMoreKeysMode()) {
                                setMeasuredDimension(keyboard.width, keyboard.height);
                        } else {
                                setMeasuredDimension(
                                                keyboard.width + getPaddingLeft() + getPaddingRight(),
                                                keyboard.height + getPaddingTop()
                                                                + getPaddingBottom());
                        }
                } else {
                        // No keyboard has been set.
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                final int action = event.getActionMasked();
                final long eventTime = event.getEventTime();
                // For ACTION_MOVE the action index is 0, so only the first pointer's position is
                // read, and onMoveEvent drops it unless that pointer is the tracked one. Every
                // event is reported as consumed.
                final int index = event.getActionIndex();
                final int x = (int) event.getX(index);
                final int y = (int) event.getY(index);
                final int pointerId = event.getPointerId(index);
                switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN: {
                                onDownEvent(x, y, pointerId, eventTime);
                                break;
                        }
                        case MotionEvent.ACTION_MOVE:
                                onMoveEvent(x, y, pointerId, eventTime);
                                break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                                onUpEvent(x, y, pointerId, eventTime);
                                break;
                }
                return true;
        }

        @Override
        public void setKeyboard(Keyboard keyboard) {
                super.setKeyboard(keyboard);
                // Negative padding and the vertical correction line the detector's coordinates up
                // with the key positions drawn inside the padding.
                moreKeysDetector
                                .setKeyboard(keyboard, -getPaddingLeft(),
                                                -getPaddingTop() + getVerticalCorrection());
        }

        /**
         * Must be called before showPanel and before drawing in more-keys mode.
         */
        public void setParentKeyWidth(int width) {
                this.parentKeyWidth = width;
        }
}
