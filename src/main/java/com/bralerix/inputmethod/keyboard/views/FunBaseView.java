/*
 * Abstract base for keyboard function panels: a RelativeLayout that runs the setupViews hook once
 * inflation finishes and tracks whether the panel is active. applyContentSize marks it active and
 * records the keyboard height and the height left for content; deactivate clears the flag and
 * returns mode from -1 to 1.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.wa.keyboard.R;

public abstract class FunBaseView extends RelativeLayout {

    protected Context context;

    protected int mode = 1;

    protected int keyboardHeight;

    protected boolean active = false;

    protected int contentHeight = 0;

    protected void setupViews() {
    }

    public void applyContentSize() {
        // getDimension returns float pixels and the sum is truncated: a 900 px container minus
        // 40.5 and 48 gives 811.5, stored as 811.
        contentHeight =
                (int) (FunctionUtils.getContainerHeight() - this.getResources().getDimension(
                        R.dimen.function_strip_height) - this.getResources()
                        .getDimension(R.dimen.keyboard_fun_container_bottom_height));
        keyboardHeight = FunctionUtils.getKeyboardHeight();
        active = true;
    }

    public void deactivate() {
        if (mode == -1) {
            mode = 1;
        }
        active = false;
    }

    public FunBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.emojiPalettesViewStyle);
    }

    public FunBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
    }

    public abstract void setTabLabelColor(int textColor);
}
