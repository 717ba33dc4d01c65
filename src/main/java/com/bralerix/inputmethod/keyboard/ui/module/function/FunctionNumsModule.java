/*
 * Expects data to be a list of view ids. The view with the id at position i gets a click listener
 * that posts digit i as a KEYBOARD_CODE_TEXT FunEvent.
 */
package com.bralerix.inputmethod.keyboard.ui.module.function;

import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Digit panel: bound to the view ids of the digits 0-9 in order; a tap types that digit.
 */
public class FunctionNumsModule extends BaseModule {

    @Override
    protected void onBind(Object data) {
        List<?> ids = (List<?>) data;
        for (int i = 0; i < ids.size(); i++) {
            // The digit is the list position, so ten ids give 0 to 9, and an eleventh id would
            // post "10".
            final String digit = String.valueOf(i);
            root.findViewById((Integer) ids.get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(
                            new FunEvent(FunEvent.EventType.KEYBOARD_CODE_TEXT, digit));
                }
            });
        }
    }
}
