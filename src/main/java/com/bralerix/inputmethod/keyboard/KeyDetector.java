/*
 * Maps a touch point to a key of the keyboard given to setKeyboard. The offsets passed with it
 * move view coordinates into keyboard coordinates. detectHitKey then scans every key once: a key
 * containing the point wins at once, otherwise the closest key within both hit frames is kept.
 */
package com.bralerix.inputmethod.keyboard;

import com.bralerix.inputmethod.keyboard.key.Key;

/**
 * Finds the key under a touch point. View coordinates are moved into keyboard coordinates by the
 * offsets given with the keyboard.
 */
public class KeyDetector {
    private final float keyHitFrameX;
    private final float keyHitFrameY;

    protected Keyboard keyboard;
    private float xOffset;
    private float yOffset;

    /**
     * @param keyHitFrameX how far (px) sideways a key still takes a touch in its row
     * @param keyHitFrameY how far (px) above and below its row a key still takes a touch
     */
    public KeyDetector(float keyHitFrameX, float keyHitFrameY) {
        this.keyHitFrameX = keyHitFrameX;
        this.keyHitFrameY = keyHitFrameY;
    }

    public void setKeyboard(Keyboard keyboard, float xOffset, float yOffset) {
        this.keyboard = keyboard;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public int getTouchX(int x) {
        // The sum is truncated toward zero, so 10 with an offset of 2.7 gives 12.
        return (int) (x + xOffset);
    }

    public int getTouchY(int y) {
        return (int) (y + yOffset);
    }

    /**
     * The key containing the point, else within the hit frame the nearest key of the nearest row,
     * else null. The two flags are the touch modules' event kind; the hit test is the
     * same for all.
     */
    public Key detectHitKey(int x, int y, boolean isDown, boolean isSliding) {
        if (keyboard == null) {
            return null;
        }
        final int touchX = getTouchX(x);
        final int touchY = getTouchY(y);
        final int halfGap = keyboard.verticalGap / 2;
        Key nearest = null;
        int nearestDy = Integer.MAX_VALUE;
        // Because the search starts at the frame width, a key further sideways than keyHitFrameX
        // is never chosen.
        float nearestDistance = keyHitFrameX;
        for (Key key : keyboard.getKeys()) {
            // The row band includes half the gap above and below the key.
            final int top = key.getY() - halfGap;
            final int bottom = key.getY() + key.getHeight() + halfGap;
            // dy is 0 inside the band and otherwise the distance to it. With verticalGap 10
            // (halfGap 5), a key at y 100 with height 50 has the band 95 to 154, so touchY 160
            // gives dy 6 and the key is skipped when keyHitFrameY is 5.
            final int dy = touchY < top ? top - touchY : touchY >= bottom ? touchY - bottom + 1 : 0;
            if (dy > keyHitFrameY) {
                continue;
            }
            final int left = key.getX();
            final int right = left + key.getWidth();
            final int dx = touchX < left ? left - touchX : touchX >= right ? touchX - right + 1 : 0;
            if (dx == 0 && dy == 0) {
                return key;
            }
            // A smaller dy wins first. On equal dy the smaller dx wins, and on a full tie the
            // later key in getKeys order wins because of the <= test.
            if (dx <= keyHitFrameX && (dy < nearestDy || dy == nearestDy && dx <= nearestDistance)) {
                nearestDy = dy;
                nearestDistance = dx;
                nearest = key;
            }
        }
        return nearest;
    }
}
