package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.ui.module.function.FunctionPasteModule;
import com.bralerix.wa.keyboard.R;

/**
 * Paste panel. pasteText forwards text to the module that this view's controller binds.
 */
public class PasteMenuView extends RelativeLayout {

    /**
     * Kept as a field so pasteText can reach the same module instance the controller holds.
     */
    private FunctionPasteModule pasteHelper;
    private EmailSuggestionController functionModule;

    public PasteMenuView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        View mRoot = LayoutInflater.from(getContext()).inflate(R.layout.function_paste_view, this);

        pasteHelper = new FunctionPasteModule();
        functionModule = new EmailSuggestionController(mRoot);
        functionModule.addModule(pasteHelper).bind(null);
    }

    /**
     * Valid at any time after construction, because setupView always creates pasteHelper.
     */
    public void pasteText(String text) {
        pasteHelper.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        functionModule.release();
    }
}
