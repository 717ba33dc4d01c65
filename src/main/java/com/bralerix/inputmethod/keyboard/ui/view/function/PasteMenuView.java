/*
 * Inflates the paste layout and hosts a paste module in a controller. Text from pasteText goes
 * straight to the module, and the controller is released on detach.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.ui.module.function.FunctionPasteModule;
import com.bralerix.wa.keyboard.R;

public class PasteMenuView extends RelativeLayout {

    /**
     * Kept as a field so pasteText can reach the module after it has been bound.
     */
    private FunctionPasteModule pasteModule;
    private EmailSuggestionController pasteController;

    public PasteMenuView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.function_paste_view, this);

        pasteModule = new FunctionPasteModule();
        pasteController = new EmailSuggestionController(root);
        // bind is called with null because, unlike the numbers view, this module is given no view
        // ids.
        pasteController.addModule(pasteModule).bind(null);
    }

    /**
     * Valid at any time after construction, because setupView always creates pasteModule.
     */
    public void pasteText(String text) {
        pasteModule.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // pasteController is created in the constructor, so it is non-null here.
        pasteController.release();
    }
}
