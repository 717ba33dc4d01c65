/*
 * Provides an image button drawn on a circular background and a drawable that paints that circle.
 * The background comes from XML: circleColor takes precedence over circleDrawable. Any later color
 * set on the button is wrapped in a new CircleDrawable rather than filling the whole rectangle.
 * Selecting the button swaps its image to a check mark, and deselecting clears the image.
 */
package com.bralerix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.bralerix.wa.keyboard.R;

public class CircleImageButton extends AppCompatImageButton {

    /**
     * Holds only the color read from circleColor in XML; setBackgroundColor does not write it, and
     * it stays 0 when that attribute is absent.
     */
    private int backgroundColor;
    private Drawable backgroundDrawable;
    /**
     * Stored and returned only; nothing in this class loads an image from it.
     */
    private Uri imageUri;

    public CircleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private Drawable createCircleDrawable(int backgroundColor) {
        return new CircleDrawable(backgroundColor);
    }

    /**
     * If both attributes are present, only circleColor is used; if neither is present, the default
     * background from the superclass stays.
     */
    private void readAttributes(Context context, AttributeSet set) {
        TypedArray attributes = context.obtainStyledAttributes(set, com.common.ui.R.styleable.CircleImageButton);
        if (attributes.hasValue(com.common.ui.R.styleable.CircleImageButton_circleColor)) {
            backgroundColor = attributes.getColor(com.common.ui.R.styleable.CircleImageButton_circleColor, Color.WHITE);
            setBackgroundColor(backgroundColor);
        } else if (attributes.hasValue(com.common.ui.R.styleable.CircleImageButton_circleDrawable)) {
            setBackgroundDrawable(attributes.getDrawable(com.common.ui.R.styleable.CircleImageButton_circleDrawable));
        }
        attributes.recycle();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Routed through setBackgroundDrawable so the backgroundDrawable field tracks every background
     * change.
     */
    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    /**
     * Replaces the plain color fill with a circle of that color, sized when the view gives the
     * drawable its bounds.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundDrawable = createCircleDrawable(color);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public void setBackgroundColorRes(int color) {
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        super.setBackgroundDrawable(this.backgroundDrawable);
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Set the selected status.
     * Change the image res if it's selected.
     *
     * @param selected selected value
     */
    @Override
    public void setSelected(boolean selected) {
        // The check icon replaces whatever image was set, and deselecting sets no image at all, so
        // an earlier image is not restored.
        if (selected) {
            setImageResource(R.drawable.ic_generic_check);
        } else {
            setImageDrawable(null);
        }
        super.setSelected(selected);
    }

    public static class CircleDrawable extends Drawable {

        private final Paint paint;
        private int radius = 0;

        public CircleDrawable(int color) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect rect = getBounds();
            // Draws at the center of the bounds, so in a non-square view the circle sits in the
            // middle of the longer side.
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Example: bounds of 100 by 60 give a radius of 30, so the circle fits the shorter
            // side.
            radius = Math.min(bounds.width(), bounds.height()) / 2;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        /**
         * Reported as translucent because the area outside the circle is left undrawn.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

}
