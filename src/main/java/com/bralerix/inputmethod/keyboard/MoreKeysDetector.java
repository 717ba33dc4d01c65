/*
 * Picks the key under a finger on the more keys panel by its distance to each key's rectangle, not
 * by the key's own bounds alone. Every key is measured, and the closest one inside the allowance
 * wins. Distances stay squared, so no square root is taken.
 */
package com.bralerix.inputmethod.keyboard;

import com.bralerix.inputmethod.keyboard.key.Key;

/**
 * Key detection for the more keys panel: the nearest key within the slide allowance (its square
 * doubled above the panel), so a finger sliding over the panel keeps a key until it leaves it.
 */
public class MoreKeysDetector extends KeyDetector {
    private final int slideAllowanceSquare;
    private final int slideAllowanceSquareTop;

    public MoreKeysDetector(float slideAllowance) {
        super(0, 0);
        // Squared once here, so detectHitKey compares squared distances with squared distances.
        // For example, 10.5 px gives 110, because the cast truncates 110.25.
        slideAllowanceSquare = (int) (slideAllowance * slideAllowance);
        slideAllowanceSquareTop = slideAllowanceSquare * 2;
    }

    @Override
    public Key detectHitKey(int x, int y, boolean isDown, boolean isSliding) {
        if (keyboard == null) {
            return null;
        }
        final int touchX = getTouchX(x);
        final int touchY = getTouchY(y);
        Key nearest = null;
        // Starting at the allowance means a key must be strictly closer than it to be taken, and
        // with no key that close the result is null. A touch inside a key measures 0, so that key
        // wins whenever the allowance square is positive.
        int nearestDistance = touchY < 0 ? slideAllowanceSquareTop : slideAllowanceSquare;
        for (Key key : keyboard.getKeys()) {
            final int dist = squaredDistanceToEdge(key, touchX, touchY);
            // The comparison is strict, so of two keys at equal distance the first in getKeys
            // order is kept.
            if (dist < nearestDistance) {
                nearest = key;
                nearestDistance = dist;
            }
        }
        return nearest;
    }

    private static int squaredDistanceToEdge(Key key, int x, int y) {
        final int left = key.getX();
        final int right = left + key.getWidth();
        final int top = key.getY();
        final int bottom = top + key.getHeight();
        // Takes the distance on each axis to the nearest edge, or 0 when the point lies within the
        // key's span. For example, a key spanning x 100..160 and a touch at x 170 give dx 10.
        final int dx = x < left ? left - x : x > right ? x - right : 0;
        final int dy = y < top ? top - y : y > bottom ? y - bottom : 0;
        return dx * dx + dy * dy;
    }
}
