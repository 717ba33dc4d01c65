/*
 * On bind, builds the input board in code: a vertical LinearLayout with a FunctionStripView of
 * fixed height above a KeyboardView. The board fills the root RelativeLayout. Bind also registers
 * an InputBoardController for BOARD_INPUT and joins the default EventBus. showBoard lays another
 * board over the same space and hides the input board without removing it, and showKeyboard brings
 * the input board back. FunEvents arrive here on the main thread: text goes to LatinIME, and panel
 * show and hide events add or remove the panel's container in the pop container.
 */
package com.bralerix.inputmethod.keyboard.ui.module.root;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.KeyboardPanel;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.inputmethod.keyboard.ui.board.controller.InputBoardController;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.view.function.FunctionStripView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.inputmethod.keyboard.views.FunBaseView;
import com.bralerix.wa.keyboard.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bound to the keyboard container: builds the input board (function strip above the keys),
 * swaps other boards in its place, shows panels in the pop container and commits the text
 * other parts send.
 */
public class InputRootModule extends BaseModule {

    private RelativeLayout container;
    private ViewGroup popContainer;
    private LinearLayout inputBoard;
    private KeyboardView keyboardView;
    private InputBoardController controller;
    /** The board shown in place of the input board, or null. */
    private View board;

    @Override
    protected void onBind(Object data) {
        container = (RelativeLayout) root;
        // The root's parent must be an InputRootView, or this cast throws and bind fails.
        popContainer = ((InputRootView) container.getParent()).getPopContainer();
        Context context = container.getContext();
        inputBoard = new LinearLayout(context);
        inputBoard.setOrientation(LinearLayout.VERTICAL);
        inputBoard.addView(new FunctionStripView(context, null), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.function_strip_height)));
        keyboardView = new KeyboardView(context, null);
        inputBoard.addView(keyboardView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // MATCH_PARENT makes the input board fill the container; boards added by showBoard get the
        // same size.
        container.addView(inputBoard, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        controller = new InputBoardController(this);
        // Makes this controller the one returned for BOARD_INPUT until another registration
        // replaces it.
        FunctionUtils.registerBoardController(BoardType.BOARD_INPUT, controller);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRelease() {
        EventBus.getDefault().unregister(this);
        // The registration is cleared only while it is still this module's, so a newer module's
        // controller stays.
        if (FunctionUtils.getBoardController(BoardType.BOARD_INPUT) == controller) {
            FunctionUtils.registerBoardController(BoardType.BOARD_INPUT, null);
        }
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * 0 until the container has been laid out.
     */
    public int getContainerHeight() {
        return container.getHeight();
    }

    public void showFunPanel() {
        // A new panel is inflated on every call; the container is passed only for its layout
        // params, not attached.
        FunBaseView panel = (FunBaseView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.fun_panel_view, container, false);
        panel.applyContentSize();
        // The panel's key input goes to the same listener as the keyboard view's.
        panel.setKeyboardActionListener(keyboardView.getActionListener());
        showBoard(panel);
    }

    public void showBoard(View newBoard) {
        // The previous board is deactivated and removed first, so the container holds at most one
        // board besides the input board.
        removeBoard();
        // GONE keeps the keyboard view and its state but gives it no space.
        inputBoard.setVisibility(View.GONE);
        board = newBoard;
        container.addView(board, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showKeyboard() {
        removeBoard();
        inputBoard.setVisibility(View.VISIBLE);
    }

    private void removeBoard() {
        // Fun panels get deactivate() before they leave the container.
        if (board instanceof FunBaseView) {
            ((FunBaseView) board).deactivate();
        }
        if (board != null) {
            container.removeView(board);
            board = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunEvent event) {
        switch (event.type) {
            case KEYBOARD_CODE_TEXT:
                // While LatinIME has no instance, the text is dropped.
                LatinIME ime = LatinIME.getInstance();
                if (ime != null) {
                    ime.onTextInput((String) event.data);
                }
                break;
            case KEYBOARD_SHOW_PANEL: {
                // The panel placed its container in window coordinates; the pop container
                // covers the window from its top left corner.
                View panelContainer = ((KeyboardPanel) event.data).getContainerView();
                // A panel shown again while its container is still attached is not added a second
                // time.
                if (panelContainer.getParent() == null) {
                    popContainer.addView(panelContainer);
                }
                break;
            }
            case KEYBOARD_HIDE_PANEL:
                // ViewGroup.removeView does nothing when the container is not a child of the pop
                // container.
                popContainer.removeView(((KeyboardPanel) event.data).getContainerView());
                break;
            default:
                break;
        }
    }
}
