/*
 * Keeps the text last passed to setText and shows it in the paste_text view. The click listener
 * set on bind posts that text as KEYBOARD_CODE_TEXT, then posts FUNCTION_SWITCH_EMPTY. setText
 * needs onBind first, because textView is null before it.
 */
package com.bralerix.inputmethod.keyboard.ui.module.function;

import android.view.View;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;
import com.bralerix.wa.keyboard.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Paste panel: shows the clip text; a tap types it and hands the strip back to its usual panel.
 */
public class FunctionPasteModule extends BaseModule implements View.OnClickListener {

    private TextView textView;
    private String text;

    @Override
    protected void onBind(Object data) {
        textView = root.findViewById(R.id.paste_text);
        textView.setOnClickListener(this);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Before any setText call, text is null and null is posted.
        EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_CODE_TEXT, text));
        EventBus.getDefault().post(new FunEvent(FunEvent.EventType.FUNCTION_SWITCH_EMPTY));
    }
}
