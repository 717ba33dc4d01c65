/*
 * Fluent helper that holds a current view and applies setters to it, each returning the finder so
 * calls chain. Lookups by id search the root view, or else the activity, and cache their results
 * per finder. findView hands back a new finder rooted at the found view, with its own empty cache.
 * findChild instead moves this finder's current view and keeps searching from the same root.
 * Setters that need a particular view type do nothing when the current view is not of that type.
 */
package com.bralerix.inputmethod.keyboard.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.WeakHashMap;

public class ViewFinder {

    /**
     * Keyed by view id. A miss stores null, which get returns again, so ids not found are searched
     * again on every lookup.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    private static WeakHashMap<Dialog, Void> shownDialogs = new WeakHashMap<>();
    private Activity activity;
    private View rootView;
    private View currentView;

    /**
     * Leaves root, activity and current view null. The view setters then do nothing and getContext
     * returns null.
     */
    public ViewFinder() {

    }

    public ViewFinder(View rootView) {
        this();
        this.rootView = rootView;
        this.currentView = this.rootView;
    }

    /**
     * Positive values are dp and become pixels when setPx is set, e.g. 48 on a 2.0 density display
     * gives 96. Zero and negative values, such as the layout constants, pass through unchanged.
     * The changed params are set back on the view.
     */
    private void applySize(boolean width, int value, boolean setPx) {
        if (this.currentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = this.currentView.getLayoutParams();
        Context context = getContext();
        if (value > 0 && setPx) {
            value = DensityUtils.toPixels(context, value);
        }
        if (width) {
            params.width = value;
        } else {
            params.height = value;
        }
        this.currentView.setLayoutParams(params);
    }

    /**
     * The wrapped finder uses the view as both root and current view, so later lookups search
     * inside it. A null view gives a finder whose setters do nothing.
     */
    private ViewFinder wrap(View view) {
        return new ViewFinder(view);
    }

    private View findCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            if (this.rootView != null) {
                view = this.rootView.findViewById(id);
            } else if (this.activity != null) {
                view = this.activity.findViewById(id);
            }
            this.viewCache.put(id, view);
        }
        return view;
    }

    public View getView() {
        return this.currentView;
    }

    public ViewFinder findView(int id) {
        View view = findCachedView(id);
        return wrap(view);
    }

    public ViewFinder setImage(Bitmap image) {
        if (this.currentView instanceof ImageView) {
            ((ImageView) this.currentView).setImageBitmap(image);
        }
        return this;
    }

    public ViewFinder setTypeface(Typeface typeface) {
        if (this.currentView instanceof TextView) {
            ((TextView) this.currentView).setTypeface(typeface);
        }
        return this;
    }

    public ViewFinder setOnClick(View.OnClickListener onClick) {
        if (this.currentView != null) {
            this.currentView.setOnClickListener(onClick);
        }
        return this;
    }

    public ViewFinder setOnLongClick(View.OnLongClickListener onLongClick) {
        if (this.currentView != null) {
            this.currentView.setOnLongClickListener(onLongClick);
        }
        return this;
    }

    /**
     * Replaces only the current view; lookups still search the original root.
     */
    public ViewFinder setView(View view) {
        this.currentView = view;
        return this;
    }

    public ViewFinder setTextColor(int color) {
        if (this.currentView instanceof TextView) {
            ((TextView) this.currentView).setTextColor(color);
        }
        return this;
    }

    public ViewFinder setText(CharSequence text) {
        if (this.currentView instanceof TextView) {
            ((TextView) this.currentView).setText(text);
        }
        return this;
    }

    public View getRootView() {
        return this.rootView;
    }

    // Moves this finder to the found view instead of wrapping it.
    public ViewFinder findChild(int id) {
        return setView(findCachedView(id));
    }

    public ViewFinder addChildView(View view) {
        if (this.currentView instanceof ViewGroup) {
            ((ViewGroup) this.currentView).addView(view);
        }
        return this;
    }

    /**
     * Casts without a check, so a current view of another type throws ClassCastException.
     */
    public ImageView getImageView() {
        return (ImageView) this.currentView;
    }

    public ImageButton getImageButton() {
        return (ImageButton) this.currentView;
    }

    public ViewFinder setImageResource(int resId) {
        if (this.currentView instanceof ImageView) {
            ImageView imageView = (ImageView) this.currentView;
            // A value of 0 clears the image instead of being passed as a resource id.
            if (resId == 0) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageResource(resId);
            }
        }
        return this;
    }

    public TextView getTextView() {
        return (TextView) this.currentView;
    }

    public ViewFinder setVisibility(int visibility) {
        // Skips the call when the visibility already matches.
        if (this.currentView != null && this.currentView.getVisibility() != visibility) {
            this.currentView.setVisibility(visibility);
        }
        return this;
    }

    public ViewPager getViewPager() {
        return (ViewPager) this.currentView;
    }

    public ViewFinder setWidth(int width) {
        applySize(true, width, true);
        return this;
    }

    /**
     * The activity takes precedence over the root view's context; with neither, the result is
     * null.
     */
    public Context getContext() {
        if (this.activity != null) {
            return this.activity;
        } else {
            return this.rootView != null ? this.rootView.getContext() : null;
        }
    }

    public static class DensityUtils {

        /**
         * Converts dp to pixels for the display density and truncates, so 10 dp at density 1.5
         * gives 15.
         */
        public static int toPixels(Context context, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
