/*
 * Root container of the input area, inflated from XML. When inflation finishes it looks up three
 * child containers, sets the keyboard container's height, and hosts the root input module on that
 * container. After every child draw pass it reports to RenderMonitor, and it releases the module
 * host on detach.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.monitor.RenderMonitor;
import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.ui.module.root.InputRootModule;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.wa.keyboard.R;

public final class InputRootView extends RelativeLayout {

    private InputRootModule inputModule;
    private EmailSuggestionController moduleHost;

    private RelativeLayout extraContainer;
    private RelativeLayout keyboardContainer;
    private RelativeLayout popContainer;

    /**
     * Only the XML constructor exists. The container fields stay null until onFinishInflate runs.
     */
    public InputRootView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Called after super.dispatchDraw, so it marks the point where all children have been
        // drawn.
        RenderMonitor.getInstance().onDrawFinished();
    }

    /**
     * This getter and the two below return null if called before onFinishInflate.
     */
    public RelativeLayout getExtraContainer() {
        return extraContainer;
    }

    public RelativeLayout getKeyboardContainer() {
        return keyboardContainer;
    }

    public RelativeLayout getPopContainer() {
        return popContainer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // moduleHost is created in onFinishInflate, so this assumes the view was inflated from
        // XML.
        moduleHost.release();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        extraContainer = (RelativeLayout) findViewById(R.id.extra_container);
        keyboardContainer = (RelativeLayout) findViewById(R.id.keyboard_container);
        popContainer = (RelativeLayout) findViewById(R.id.pop_container);

        // init height here
        RelativeLayout.LayoutParams params = (LayoutParams) keyboardContainer.getLayoutParams();
        // The height comes from FunctionUtils, and setLayoutParams is called again so the new
        // value takes effect in layout.
        params.height = FunctionUtils.getKeyboardHeight();
        keyboardContainer.setLayoutParams(params);

        // The host and module are bound to the keyboard container, not to this root view.
        moduleHost = new EmailSuggestionController(keyboardContainer);
        inputModule = new InputRootModule();
        moduleHost.addModule(inputModule).bind(null);
    }
}
