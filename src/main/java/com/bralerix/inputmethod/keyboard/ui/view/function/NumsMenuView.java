/*
 * Inflates the number-row layout and gives a controller that hosts a numbers module the ids of ten
 * digit text views. The controller is released when the view is detached.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.ui.module.function.FunctionNumsModule;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class NumsMenuView extends RelativeLayout {

    private EmailSuggestionController numsController;

    public NumsMenuView(Context context) {
        super(context);
        setupNumberKeys();
    }

    private void setupNumberKeys() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.function_nums_view, this);

        // The ids are added in order, so list index i holds the view for digit i; this ordered
        // list is what the module receives through bind.
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.text_0);
        ids.add(R.id.text_1);
        ids.add(R.id.text_2);
        ids.add(R.id.text_3);
        ids.add(R.id.text_4);
        ids.add(R.id.text_5);
        ids.add(R.id.text_6);
        ids.add(R.id.text_7);
        ids.add(R.id.text_8);
        ids.add(R.id.text_9);

        numsController = new EmailSuggestionController(root);
        numsController.addModule(new FunctionNumsModule()).bind(ids);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // numsController is always assigned by the constructor, so it is non-null here.
        numsController.release();
    }
}
