/*
 * Turns key codes and text from the keyboard view into edits on the focused field. Letters build a
 * composing word that is kept in composing and mirrored with setComposingText; other keys, picked
 * suggestions and cursor moves finish that word. Every change to the word also goes to
 * InputManager's suggestions. A shift state (off, one-shot, automatic, locked) is kept here and
 * copied onto the current Keyboard through FunctionUtils. onStartInputView sizes the keyboard
 * container from SettingsService before it builds the keyboard. A DragScaleLayout resize frame
 * writes a new size back, after which the keyboard is rebuilt. onComputeInsets reports where the
 * keyboard and the panels above it begin.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.utils.StringUtils;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.KeyboardBuilder;
import com.bralerix.inputmethod.keyboard.input.InputManager;
import com.bralerix.inputmethod.keyboard.service.SettingsService;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.helper.ViewFinder.DensityUtils;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.layout.DeviceUtils;
import com.bralerix.popup.PopupManager;
import com.bralerix.wa.keyboard.R;
import com.bralerix.widget.DragScaleLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * The keyboard service. Letters compose a word that space, punctuation and enter commit; the
 * composing word feeds the suggestions. The input view fills the window, so the insets tell the
 * system where the keyboard starts.
 */
public class LatinIME extends InputMethodService implements DragScaleLayout.OnScaleViewEventListener {

    /**
     * Function keys have codes of zero or below, so the default branch of onCodeInput ignores any
     * of them not handled here. Enter's code is positive, but its own case handles it before the
     * default branch.
     */
    public static final int CODE_ENTER = 10;
    public static final int CODE_SYMBOLS = -2;
    public static final int CODE_ALPHABET = -3;
    public static final int CODE_DELETE = -5;
    public static final int CODE_SHIFT = -7;
    public static final int CODE_EMOJI = -11;

    /**
     * This is set in onCreate and cleared in onDestroy only if it still points to this service, so
     * a newer service is never cleared by an older one.
     */
    private static LatinIME instance;

    private InputRootView inputView;
    private DragScaleLayout scaleView;
    /**
     * Holds the word being typed in the field. It must match the field's composing region, so
     * every path that changes it also calls setComposingText or finishComposingText.
     */
    private final StringBuilder composing = new StringBuilder();
    /** As KeyboardId.shiftMode: 0 off, 1 shifted, 2 automatic shift, 3 locked. */
    private int shiftMode;
    /** Until when a shift tap is the second of a double tap, which locks capitals. */
    private long shiftDoubleTapEnd;
    /**
     * Remembered so that applyKeyboardSize can rebuild the same layout (alphabet, symbols or
     * number) after a resize.
     */
    private int keyboardMode = KeyboardBuilder.MODE_ALPHABET;
    /**
     * Together with lastFieldPackage this tells a new field from a restart of the same one, so the
     * function strip is reset only when the field changes.
     */
    private int lastFieldId;
    private String lastFieldPackage;

    /** The running service, or null. */
    public static LatinIME getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // The keyboard theme gives the input view's views their styles.
        setTheme(R.style.KeyboardTheme_WIND);
        super.onCreate();
        // Set after super.onCreate, so getInstance returns a service that has finished its own
        // setup.
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        inputView = (InputRootView) getLayoutInflater().inflate(R.layout.input_view, null);
        // A new input view drops any resize frame, which belonged to the old view's extra
        // container.
        scaleView = null;
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A field with no package name is recorded as an empty name rather than null.
        Analytics.packageName = attribute.packageName == null ? "" : attribute.packageName;
        // Any word left from the previous field is dropped without being committed, and the
        // suggestions are cleared to match.
        composing.setLength(0);
        InputManager.getInstance().updateSuggestions("");
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The container must get its size from the settings before loadKeyboard, which measures
        // the keyboard's padding and the function strip against the same settings.
        placeKeyboardContainer();
        // Only the class bits of inputType are compared. A number field gets the number layout;
        // every other class, phone and date included, gets the alphabet layout.
        loadKeyboard((info.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
                ? KeyboardBuilder.MODE_NUMBER : KeyboardBuilder.MODE_ALPHABET);
        // Posted so it comes once the input view is attached, also on the first show.
        inputView.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_REFRESH));
            }
        });
        if (info.fieldId != lastFieldId || !TextUtils.equals(info.packageName, lastFieldPackage)) {
            lastFieldId = info.fieldId;
            lastFieldPackage = info.packageName;
            EventBus.getDefault().post(new FunEvent(FunEvent.EventType.FUNCTION_SWITCH_EMPTY));
        }
        // The pending flag is cleared before the frame is shown, so the frame opens once and not
        // on every later show.
        if (SettingsService.isResizePending()) {
            SettingsService.setResizePending(false);
            showScaleView();
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        // Popups are dismissed when the view hides so that none is left over the app.
        PopupManager.getInstance().dismissAll();
        FunctionUtils.showKeyboard();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composing.setLength(0);
        InputManager.getInstance().updateSuggestions("");
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
                candidatesEnd);
        // The cursor left the composing word (a tap elsewhere in the field): the word stays as it is.
        if (composing.length() > 0 && (newSelStart != newSelEnd || newSelEnd != candidatesEnd)) {
            // The composing word is dropped only here, while the field keeps its text;
            // finishComposingText below turns it into plain text.
            composing.setLength(0);
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
            InputManager.getInstance().updateSuggestions("");
        }
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Without a shown input view the default insets from super stay as they are.
        if (inputView == null || !isInputViewShown()) {
            return;
        }
        int top = inputView.getKeyboardContainer().getTop();
        // During a resize the frame reaches above the keyboard by the height of its drag handle,
        // so the smaller of the two tops is used.
        if (scaleView != null) {
            top = Math.min(top, scaleView.getTop());
        }
        // The content inset is set before the loop, so only the visible and touchable area grows
        // to cover the panels.
        outInsets.contentTopInsets = top;
        // Panels shown above the keyboard (more suggestions) cover the app and take taps too.
        ViewGroup pop = inputView.getPopContainer();
        for (int i = 0; i < pop.getChildCount(); i++) {
            if (pop.getChildAt(i).isShown()) {
                top = Math.min(top, (int) pop.getChildAt(i).getY());
            }
        }
        // For example, a keyboard top of 900 with a shown panel child at y 700 gives a content top
        // of 900 and a visible top of 700.
        outInsets.visibleTopInsets = top;
        outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_VISIBLE;
    }

    /** Types what the key with this code types. */
    public void onCodeInput(int code) {
        InputConnection ic = getCurrentInputConnection();
        switch (code) {
            case CODE_SHIFT:
                // Shift is a small state machine. From off (0), a tap gives one-shot (1) and opens
                // a double-tap window of ViewConfiguration's timeout. A second tap inside that
                // window gives locked (3). A tap while locked gives off. A tap on automatic shift
                // (2) turns it off, but it still opens the window.
                long now = SystemClock.uptimeMillis();
                boolean doubleTap = now <= shiftDoubleTapEnd;
                shiftDoubleTapEnd = doubleTap || shiftMode == 3 ? 0 : now + ViewConfiguration.getDoubleTapTimeout();
                setShiftMode(shiftMode == 3 ? 0 : doubleTap ? 3 : shiftMode == 0 ? 1 : 0);
                // The method returns here so that the reset of shiftDoubleTapEnd after the switch
                // does not close the window this tap has just opened.
                return;
            case CODE_DELETE:
                if (composing.length() > 0) {
                    // Exactly one code point is removed from the end, so an emoji made of a
                    // surrogate pair is deleted whole.
                    composing.setLength(composing.offsetByCodePoints(composing.length(), -1));
                    setComposing(ic);
                } else if (ic != null && !TextUtils.isEmpty(ic.getSelectedText(0))) {
                    ic.commitText("", 1);
                } else if (ic != null) {
                    // The two characters before the cursor are read. If they form a surrogate
                    // pair, both are deleted, so "a😀" becomes "a" rather than a broken half of the
                    // emoji.
                    CharSequence before = ic.getTextBeforeCursor(2, 0);
                    boolean pair = before != null && before.length() == 2
                            && Character.isSurrogatePair(before.charAt(0), before.charAt(1));
                    ic.deleteSurroundingText(pair ? 2 : 1, 0);
                }
                break;
            case CODE_SYMBOLS:
                loadKeyboard(KeyboardBuilder.MODE_SYMBOLS);
                break;
            case CODE_ALPHABET:
                loadKeyboard(KeyboardBuilder.MODE_ALPHABET);
                break;
            case CODE_EMOJI:
                FunctionUtils.showFunPanel();
                break;
            case CODE_ENTER:
                // The word is committed first, so the editor action or the newline comes after the
                // word the user typed.
                commitComposing(ic);
                EditorInfo info = getCurrentInputEditorInfo();
                int action = info == null ? EditorInfo.IME_ACTION_NONE
                        : info.imeOptions & EditorInfo.IME_MASK_ACTION;
                if (ic == null) {
                    break;
                } else if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                        && action != EditorInfo.IME_ACTION_NONE
                        && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                }
                break;
            default:
                // Function codes that no case above handles, and zero, type nothing, but the
                // auto-shift update after the switch still runs.
                if (code <= 0) {
                    break;
                }
                if (shiftMode != 0) {
                    code = Character.toUpperCase(code);
                    // One-shot and automatic shift last for one character only. Locked shift stays
                    // on.
                    setShiftMode(shiftMode == 3 ? 3 : 0);
                }
                // E-mail and number fields take letters as typed, so their strip (domains, digits) stays.
                if (Character.isLetter(code) && !FunctionUtils.isEmailField() && !FunctionUtils.isNumberField()) {
                    composing.appendCodePoint(code);
                    setComposing(ic);
                } else {
                    // A non-letter such as a digit, a space or a mark first finishes the word and
                    // then follows it, so typing "hi," commits "hi" and then ",".
                    commitComposing(ic);
                    if (ic != null) {
                        ic.commitText(StringUtils.newSingleCodePointString(code), 1);
                    }
                }
                break;
        }
        // Another key between two shift taps makes them no double tap.
        shiftDoubleTapEnd = 0;
        // After each key the editor's caps mode can switch automatic shift on or off, for example
        // after ". ".
        updateAutoShift();
    }

    /** Finishes the composing word and commits text. */
    public void onTextInput(String text) {
        InputConnection ic = getCurrentInputConnection();
        // Any composing word is finished first, so the text is inserted after it and not into it.
        commitComposing(ic);
        if (ic != null && text != null) {
            ic.commitText(text, 1);
        }
        updateAutoShift();
    }

    /** Replaces the composing word with word and a space; with no word composing commits word. */
    public void pickSuggestion(String word) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // commitText replaces the current composing region. So a composing "helo" picked as
        // "hello" becomes "hello " in the field, and the suggestions are cleared.
        if (composing.length() > 0) {
            composing.setLength(0);
            ic.commitText(word + " ", 1);
            InputManager.getInstance().updateSuggestions("");
        } else {
            // With no composing word, the picked word is inserted at the cursor and no space is
            // added after it.
            ic.commitText(word, 1);
        }
        updateAutoShift();
    }

    private void setComposing(InputConnection ic) {
        if (ic != null) {
            // The cursor position 1 places the cursor at the end of the composing text, which
            // onUpdateSelection relies on when it compares the selection end with candidatesEnd.
            ic.setComposingText(composing, 1);
        }
        // Suggestions are updated even when there is no input connection, so the strip always
        // matches composing.
        InputManager.getInstance().updateSuggestions(composing.toString());
    }

    private void commitComposing(InputConnection ic) {
        // With no composing word, the field and the suggestions are left alone, so callers can
        // call this on every key.
        if (composing.length() == 0) {
            return;
        }
        composing.setLength(0);
        if (ic != null) {
            ic.finishComposingText();
        }
        InputManager.getInstance().updateSuggestions("");
    }

    private void setShiftMode(int shiftMode) {
        this.shiftMode = shiftMode;
        KeyboardView view = FunctionUtils.getKeyboardView();
        Keyboard keyboard = FunctionUtils.getKeyboard();
        // With no keyboard built yet, only the field changes, and loadKeyboard later applies it
        // through updateAutoShift.
        if (keyboard != null) {
            keyboard.keyboardId.shiftMode = shiftMode;
            view.setShiftKeyState(shiftMode != 0);
            view.invalidateAllKeys();
        }
    }

    /** Unless shift is set by hand, shifts automatically where the editor asks for a capital. */
    private void updateAutoShift() {
        InputConnection ic = getCurrentInputConnection();
        EditorInfo info = getCurrentInputEditorInfo();
        // A shift set by hand (one-shot or locked) is kept. Only off and automatic follow the
        // editor, and any caps mode value other than 0 gives automatic shift.
        if (shiftMode == 0 || shiftMode == 2) {
            setShiftMode(ic != null && info != null && ic.getCursorCapsMode(info.inputType) != 0 ? 2 : 0);
        }
    }

    /** Builds the keyboard of this mode for the current subtype and keyboard size. */
    private void loadKeyboard(int mode) {
        KeyboardView view = FunctionUtils.getKeyboardView();
        // If there is no keyboard view, nothing changes, including keyboardMode.
        if (view == null) {
            return;
        }
        keyboardMode = mode;
        // The keyboard's size is the size from the settings minus the view's padding. Its height
        // also leaves out the function strip above the keys.
        int width = SettingsService.getKeyboardWidth(getResources())
                - view.getPaddingLeft() - view.getPaddingRight();
        int height = SettingsService.getKeyboardHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.function_strip_height)
                - view.getPaddingTop() - view.getPaddingBottom();
        String layoutName = LatinSettings.getInstance().getCurrentSubtype().getLayoutName();
        view.setKeyboard(new KeyboardBuilder(this).build(layoutName, mode, width, height));
        // A new keyboard starts unshifted, and the editor's caps mode may then switch automatic
        // shift on again.
        shiftMode = 0;
        updateAutoShift();
    }

    private void showScaleView() {
        // Any open frame is removed first, so there is never more than one frame in the extra
        // container.
        closeScaleView();
        scaleView = new DragScaleLayout(this);
        scaleView.setLatinIme(this);
        scaleView.setOnScaleViewEventListener(this);
        // The drag handle sits above the keyboard's frame, whose bottom stays at the screen's.
        scaleView.setCompactMarginTop(DragScaleLayout.dragHandleHeight);
        // A one-hand frame holds the keyboard and its side handle, on the keyboard's side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SettingsService.isOneHandMode()
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, SettingsService.getOneHandGravity() == 1 ? RelativeLayout.TRUE : 0);
        // For example, with a screen height of 2000, a keyboard height of 600 and a handle height
        // of 40, the top margin is 1360, which puts the handle just above the keyboard.
        params.topMargin = DeviceUtils.getScreenHeight(this) - SettingsService.getKeyboardHeight(this)
                - DragScaleLayout.dragHandleHeight;
        inputView.getExtraContainer().addView(scaleView, params);
    }

    private void closeScaleView() {
        if (scaleView != null) {
            inputView.getExtraContainer().removeView(scaleView);
            scaleView = null;
        }
    }

    /** Gives the keyboard container and the keyboard the size the settings now hold. */
    private void applyKeyboardSize() {
        placeKeyboardContainer();
        loadKeyboard(keyboardMode);
    }

    /**
     * Gives the keyboard container the height the settings hold; in one-hand mode also their width,
     * on their side where the resize frame shows the keyboard (beside the frame's side handle).
     */
    private void placeKeyboardContainer() {
        View container = inputView.getKeyboardContainer();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.height = SettingsService.getKeyboardHeight(this);
        boolean oneHand = SettingsService.isOneHandMode();
        boolean right = SettingsService.getOneHandGravity() == 1;
        // In one-hand mode a 30 dp gap, converted with DensityUtils, is left on the screen-edge
        // side for the frame's side handle. A right-hand keyboard gets a right margin and a
        // left-hand keyboard a left margin.
        int handle = oneHand ? DensityUtils.toPixels(this, 30.0F) : 0;
        params.width = oneHand ? SettingsService.getKeyboardWidth(getResources()) : ViewGroup.LayoutParams.MATCH_PARENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, right ? RelativeLayout.TRUE : 0);
        params.setMargins(right ? 0 : handle, 0, right ? handle : 0, 0);
        container.setLayoutParams(params);
    }

    /** Resize frame: a drag ended. The size is taken when finished. */
    @Override
    public void onDragEnd() {
    }

    /** Resize frame: finish, the dragged size becomes the keyboard size. */
    @Override
    public void onFinishResize() {
        // The size is read from scaleView before closeScaleView sets scaleView to null. The saved
        // size must be in the settings before applyKeyboardSize reads it again.
        SettingsService.saveKeyboardSize(scaleView.getKeyboardWidth(), scaleView.getKeyboardHeight());
        closeScaleView();
        applyKeyboardSize();
    }

    /** Resize frame: restore the default size. */
    @Override
    public void onRestoreDefault() {
        // The settings are reset first, so that applyKeyboardSize builds the keyboard at the
        // default size.
        SettingsService.resetKeyboardSize();
        closeScaleView();
        applyKeyboardSize();
    }

    /** Resize frame: a drag started. */
    @Override
    public void onDragStart() {
    }
}
