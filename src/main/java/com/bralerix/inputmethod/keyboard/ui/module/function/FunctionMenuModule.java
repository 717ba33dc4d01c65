/*
 * Recolours the children of the root's item container from two ThemeManager colours. Text views
 * get colorTypedWord as text colour, and image views get colorAutoCorrect as background. This runs
 * once on bind and again on every KEYBOARD_REFRESH FunEvent, delivered on the main thread. The
 * module joins the default EventBus on bind and leaves it on release.
 */
package com.bralerix.inputmethod.keyboard.ui.module.function;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;
import com.bralerix.theme.ThemeManager;
import com.bralerix.wa.keyboard.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gives the menu panel's emoji slots and dividers the theme's strip colours, on bind and again
 * whenever the keyboard is refreshed.
 */
public class FunctionMenuModule extends BaseModule {

    private ViewGroup itemContainer;

    @Override
    protected void onBind(Object data) {
        itemContainer = root.findViewById(R.id.item_container);
        applyColors();
        // The check keeps a repeated bind from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onRelease() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunEvent event) {
        if (event.type == FunEvent.EventType.KEYBOARD_REFRESH) {
            applyColors();
        }
    }

    private void applyColors() {
        ThemeManager theme = ThemeManager.getInstance();
        // 0 is passed as getColor's default argument for both keys.
        int textColor = theme.getColor("colorTypedWord", 0);
        int dividerColor = theme.getColor("colorAutoCorrect", 0);
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            // Children of any other type keep their colours.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            } else if (child instanceof ImageView) {
                child.setBackgroundColor(dividerColor);
            }
        }
    }
}
