/*
 * A compact ErrorView that shrinks its children by overriding the three factory methods, which
 * ErrorView calls from its constructor before adding the views. Each override starts from the base
 * view and changes only sizes: 12 sp text, smaller padding and margins, and an icon height tied to
 * the function strip.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.helper.ViewFinder.DensityUtils;
import com.bralerix.wa.keyboard.R;

public class SmallErrorView extends ErrorView {

    public SmallErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Button getErrorButton() {

        Button errorButton =  super.getErrorButton();

        int padding = DensityUtils.toPixels(getContext(), 6);

        errorButton.setTextSize(12);

        // 6 on every side replaces the base padding of 16 by 8.
        errorButton.setPadding(padding,padding,padding,padding);

        return errorButton;
    }

    @Override
    protected ImageView getErrorImage() {
        ImageView errorImage = super.getErrorImage();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorImage.getLayoutParams();

        int stripHeight = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.function_strip_height);

        // Integer division: a 48 px strip gives a 32 px icon, a 50 px strip gives 33.
        params.height = stripHeight * 2 / 3;

        errorImage.setLayoutParams(params);

        return errorImage;
    }


    @Override
    protected TextView getErrorTextView() {
        TextView errorText = super.getErrorTextView();

        errorText.setTextSize(12);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorText.getLayoutParams();

        int verticalMargin = DensityUtils.toPixels(getContext(), 4);

        // These margins replace the base 16; the params object is the one already attached to the
        // view, so no setLayoutParams call is needed.
        params.setMargins(0, verticalMargin, 0, verticalMargin);

        return errorText;
    }
}
