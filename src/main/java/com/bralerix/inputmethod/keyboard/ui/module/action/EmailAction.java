/*
 * Becomes the click listener of the views whose ids come in the bind data, and posts each tapped
 * view's text as a KEYBOARD_CODE_TEXT event on the default EventBus.
 */
package com.bralerix.inputmethod.keyboard.ui.module.action;

import android.view.View;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Bound to the ids of TextViews; a tap types the tapped view's text (an e-mail domain).
 */
public class EmailAction extends BaseModule implements View.OnClickListener {

    @Override
    protected void onBind(Object data) {
        // data must be a list of Integer view ids under root, each naming a TextView.
        for (Object id : (List<?>) data) {
            root.findViewById((Integer) id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_CODE_TEXT,
                ((TextView) v).getText().toString()));
    }
}
