/*
 * Holds a static registry of board controllers keyed by BoardType, plus helpers that the
 * keyboard's views use to reach shared state. The input board's controller gives access to
 * InputRootModule, which supplies the keyboard view, the keyboard, the container height, and the
 * switching between boards, the fun panel and the keys. Until a controller is registered for
 * BOARD_INPUT, every getter here returns null and every show call does nothing. Questions about
 * the edited field read the input type from the current EditorInfo held by LatinIME. Sizes come
 * from SettingsService.
 */
package com.bralerix.inputmethod.keyboard.ui.utils;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.IMEApplication;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.service.SettingsService;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.inputmethod.keyboard.ui.board.controller.BoardController;
import com.bralerix.inputmethod.keyboard.ui.board.controller.InputBoardController;
import com.bralerix.inputmethod.keyboard.ui.module.root.InputRootModule;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import java.util.EnumMap;

/**
 * What the keyboard's views ask about the keyboard area and the edited field. The input board's
 * parts come from the InputBoardController that InputRootModule registers.
 */
public final class FunctionUtils {

    /**
     * Holds at most one controller per board type; registering the same type again replaces the
     * earlier controller. The map is static, so it lives as long as the process.
     */
    private static final EnumMap<BoardType, BoardController> controllers =
            new EnumMap<>(BoardType.class);

    private FunctionUtils() {
    }

    public static void registerBoardController(BoardType type, BoardController controller) {
        controllers.put(type, controller);
    }

    public static BoardController getBoardController(BoardType type) {
        return controllers.get(type);
    }

    private static InputRootModule getInputRoot() {
        // The cast requires that BOARD_INPUT is registered with an InputBoardController. A
        // controller of any other class under that key would throw ClassCastException here.
        InputBoardController controller =
                (InputBoardController) controllers.get(BoardType.BOARD_INPUT);
        return controller == null ? null : controller.getRootModule();
    }

    /** The main keyboard view, or null before the input view exists. */
    public static KeyboardView getKeyboardView() {
        InputRootModule root = getInputRoot();
        return root == null ? null : root.getKeyboardView();
    }

    public static Keyboard getKeyboard() {
        KeyboardView view = getKeyboardView();
        return view == null ? null : view.getKeyboard();
    }

    public static int getKeyboardWidth() {
        return SettingsService.getKeyboardWidth(IMEApplication.getInstance().getResources());
    }

    /** Height of the keyboard area (function strip and keys) in px. */
    public static int getKeyboardHeight() {
        return SettingsService.getKeyboardHeight(IMEApplication.getInstance());
    }

    /** Height of the laid out keyboard container, the set keyboard height until then. */
    public static int getContainerHeight() {
        InputRootModule root = getInputRoot();
        // A root reporting 0, as it does before its first layout pass, falls back to the
        // configured keyboard height.
        int height = root == null ? 0 : root.getContainerHeight();
        return height > 0 ? height : getKeyboardHeight();
    }

    private static EditorInfo getEditorInfo() {
        LatinIME ime = LatinIME.getInstance();
        return ime == null ? null : ime.getCurrentInputEditorInfo();
    }

    public static boolean isNumberField() {
        EditorInfo info = getEditorInfo();
        if (info == null) {
            return false;
        }
        // TYPE_MASK_CLASS keeps only the class bits, so variations and flags are ignored. For
        // example, a numeric password field still counts as a number field.
        int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
        return inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME;
    }

    public static boolean isEmailField() {
        EditorInfo info = getEditorInfo();
        // The variation is compared only for the text class, because the same variation bits carry
        // different meanings under other classes.
        if (info == null || (info.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
            return false;
        }
        int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
        return variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
    }

    public static void showToast(String text, int duration) {
        // Uses the application context, so a toast can be shown without an activity.
        Toast.makeText(IMEApplication.getInstance(), text, duration).show();
    }

    /** Shows the fun panel (emoji, GIF, emoticons) in place of the strip and the keys. */
    public static void showFunPanel() {
        // Like showBoard and showKeyboard below, this does nothing until the input board's
        // controller has been registered.
        InputRootModule root = getInputRoot();
        if (root != null) {
            root.showFunPanel();
        }
    }

    /** Shows any board in place of the strip and the keys. */
    public static void showBoard(View board) {
        InputRootModule root = getInputRoot();
        if (root != null) {
            root.showBoard(board);
        }
    }

    /** Brings back the strip and the keys. */
    public static void showKeyboard() {
        InputRootModule root = getInputRoot();
        if (root != null) {
            root.showKeyboard();
        }
    }
}
