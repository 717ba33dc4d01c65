/*
 * Runs the LatinIME service over a real EditText under Robolectric and touches it as a finger
 * would. The constructor builds an activity holding the field, binds and starts the input method
 * on the field's InputConnection and shows its window. Touches then go through ShadowUiAutomation
 * at the screen centres of keys or views. Every injected event and every wait ends in idle(),
 * which drains the main looper and pushes selection changes to the IME. The instance keeps the
 * last reported selection and composing span, plus the current gesture's down time and pointer
 * position, so down(), moveTo() and up() must run in that order for one gesture.
 */
package com.bralerix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.MoreKeysKeyboardView;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Runs the keyboard over an EditText the way Android does (BUILD-RECIPE.md "Running the keyboard
 * as a user would") and touches it through ShadowUiAutomation at the keys' screen positions.
 * Use with @Config(qualifiers = "w360dp-h740dp-xxhdpi"); always close() at the end.
 */
public final class ImeHarness {

    public final Activity activity;
    public final EditText editText;
    public final LatinIME ime;
    /**
     * The EditorInfo the field filled at construction; show() passes the same object again when it
     * restarts input.
     */
    public final EditorInfo editorInfo;

    private final ActivityController<Activity> activityController;
    private final ServiceController<LatinIME> serviceController;
    private final InputMethod inputMethod;
    /**
     * selStart through composingEnd hold the last values sent to onUpdateSelection, and
     * syncSelection compares against them so it reports only changes; composing starts at -1, what
     * BaseInputConnection gives when there is no composing span.
     */
    private int selStart;
    private int selEnd;
    private int composingStart = -1;
    private int composingEnd = -1;
    /**
     * downTime is set by down() and reused by every later event of the gesture; pointerX and
     * pointerY are the last injected point, so up() lifts where the finger last was.
     */
    private long downTime;
    private int pointerX;
    private int pointerY;

    /**
     * Order matters: the activity is resumed, visible and window-focused and the field focused
     * before onCreateInputConnection fills editorInfo. The service is then created, given a token,
     * bound to the connection and started, and only then asked to show. The closing idle() lets
     * layout and the first selection report land before the caller touches anything.
     */
    private ImeHarness(int inputType) {
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        // FileProvider keeps the folders of the first test's app in a static cache; each test has its own.
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        activityController = Robolectric.buildActivity(Activity.class).create();
        activity = activityController.get();
        editText = new EditText(activity);
        editText.setId(View.generateViewId());
        editText.setInputType(inputType);
        activity.setContentView(editText);
        activityController.start().resume().visible().windowFocusChanged(true);
        editText.requestFocus();

        editorInfo = new EditorInfo();
        // packageName and fieldId are set before onCreateInputConnection so the editor info handed
        // to the IME carries them along with what the field fills in.
        editorInfo.packageName = activity.getPackageName();
        editorInfo.fieldId = editText.getId();
        InputConnection ic = editText.onCreateInputConnection(editorInfo);
        serviceController = Robolectric.buildService(LatinIME.class).create();
        ime = serviceController.get();
        inputMethod = ime.onCreateInputMethodInterface();
        // Robolectric's window manager refuses to attach the IME window context; mark it attached.
        ReflectionHelpers.setField(ReflectionHelpers.getField(ime, "mController"),
                "mAttachedToDisplayArea", 1);
        // Same sequence the system uses: attach a window token, bind the connection, then start
        // input on it.
        inputMethod.attachToken(new Binder());
        inputMethod.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        inputMethod.startInput(ic, editorInfo);
        // showWindow only runs when onShowInputRequested accepts an explicit show request.
        if (ime.onShowInputRequested(InputMethod.SHOW_EXPLICIT, false)) {
            ime.showWindow(true);
        }
        idle();
    }

    /** The keyboard over a plain multi-line text field. */
    public static ImeHarness start() {
        return start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    /** The keyboard over a field of this input type, e.g. InputType.TYPE_CLASS_NUMBER. */
    public static ImeHarness start(int inputType) {
        return new ImeHarness(inputType);
    }

    /** Runs what is due on the main looper and reports the editor's selection to the IME. */
    public void idle() {
        // Up to five rounds. Each round drains the looper and, if the selection or composing span
        // changed, reports it; the IME's reaction can post more work, so another round runs. The
        // loop stops at the first round with no change.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!syncSelection()) {
                return;
            }
        }
    }

    /** Lets time pass (long presses, delayed hides), then idles. */
    public void idleFor(long millis) {
        // Advances the looper's clock so delayed messages such as long-press timers run, then
        // settles the selection as idle() does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /** Robolectric never calls onUpdateSelection; tell the IME what changed since last time. */
    private boolean syncSelection() {
        // Returns true only when something changed and was reported, which tells idle() to run
        // another round.
        Editable text = editText.getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        int cStart = BaseInputConnection.getComposingSpanStart(text);
        int cEnd = BaseInputConnection.getComposingSpanEnd(text);
        if (start == selStart && end == selEnd && cStart == composingStart && cEnd == composingEnd) {
            return false;
        }
        // The previously stored values go out as the old selection, alongside the new selection
        // and composing span.
        int oldStart = selStart;
        int oldEnd = selEnd;
        selStart = start;
        selEnd = end;
        composingStart = cStart;
        composingEnd = cEnd;
        ime.onUpdateSelection(oldStart, oldEnd, start, end, cStart, cEnd);
        return true;
    }

    public String text() {
        return editText.getText().toString();
    }

    public KeyboardView keyboardView() {
        return FunctionUtils.getKeyboardView();
    }

    public Keyboard keyboard() {
        return FunctionUtils.getKeyboard();
    }

    public InputRootView inputView() {
        // Climbs the parent chain from the keyboard view until it reaches the enclosing
        // InputRootView.
        ViewParent parent = keyboardView().getParent();
        while (!(parent instanceof InputRootView)) {
            parent = parent.getParent();
        }
        return (InputRootView) parent;
    }

    /**
     * The key with this label (case-insensitive), or of a name (space, enter, shift, delete,
     * symbols, letters, emoji), or of a code ("-5"); null when the keyboard has none.
     */
    public Key findKey(String name) {
        // Tries an exact label match first, then a case-insensitive one, then a code. With an 'A'
        // key and no 'a' key, findKey("a") returns the 'A' key; "delete" matches no label and
        // falls through to codeOf, which gives -5.
        for (Key key : keyboard().getKeys()) {
            if (name.equals(key.getLabel())) {
                return key;
            }
        }
        for (Key key : keyboard().getKeys()) {
            if (name.equalsIgnoreCase(key.getLabel())) {
                return key;
            }
        }
        return keyboard().getKey(codeOf(name));
    }

    /**
     * Named keys map to the codes this keyboard uses for them. A signed number of two or more
     * characters parses as a code, so "-5" gives -5 and "42" gives 42. A single character is taken
     * as itself, so "7" gives the code point of '7', not 7. Longer unmatched text gives 0.
     */
    private static int codeOf(String name) {
        switch (name) {
            case "space": return ' ';
            case "enter": return '\n';
            case "shift": return -7;
            case "delete": return -5;
            case "symbols": return -2;
            case "letters": return -3;
            case "emoji": return -11;
            default:
                if (name.matches("-?\\d+") && name.length() > 1) {
                    return Integer.parseInt(name);
                }
                return name.codePointCount(0, name.length()) == 1 ? name.codePointAt(0) : 0;
        }
    }

    private Key requireKey(String name) {
        Key key = findKey(name);
        if (key == null) {
            throw new IllegalArgumentException("no key " + name + " on the keyboard");
        }
        return key;
    }

    /** Screen position of the key's centre on the view that draws it. */
    public static int[] center(KeyboardView view, Key key) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[] {location[0] + view.getPaddingLeft() + key.getX() + key.getWidth() / 2,
                location[1] + view.getPaddingTop() + key.getY() + key.getHeight() / 2};
    }

    /**
     * Uses the main keyboard view; keys on a more keys panel need the static form with that
     * panel's view.
     */
    public int[] center(Key key) {
        return center(keyboardView(), key);
    }

    public void tap(String name) {
        tap(requireKey(name));
    }

    public void tapCode(int code) {
        // Throws here rather than passing a null key on to tap().
        Key key = keyboard().getKey(code);
        if (key == null) {
            throw new IllegalArgumentException("no key with code " + code);
        }
        tap(key);
    }

    public void tap(Key key) {
        int[] point = center(key);
        tapAt(point[0], point[1]);
    }

    public void tapAt(int x, int y) {
        down(x, y);
        up();
    }

    public void down(int x, int y) {
        // A fresh down time starts a new gesture; moves and the lift reuse it.
        downTime = SystemClock.uptimeMillis();
        inject(MotionEvent.ACTION_DOWN, x, y);
    }

    public void moveTo(int x, int y) {
        inject(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up() {
        // Lifts at the last injected point, so a slide that ends with moveTo() releases over the
        // key it reached.
        inject(MotionEvent.ACTION_UP, pointerX, pointerY);
    }

    /**
     * Each event has a single pointer and no meta state. It is injected as if from the screen,
     * recycled, and the looper is drained, so a tap's effects are visible as soon as the call
     * returns.
     */
    private void inject(int action, int x, int y) {
        pointerX = x;
        pointerY = y;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        ShadowUiAutomation.injectInputEvent(event);
        event.recycle();
        idle();
    }

    /** Puts a finger on the key and keeps it there past the long press timeout; up() lifts it. */
    public void longPress(String name) {
        int[] point = center(requireKey(name));
        down(point[0], point[1]);
        idleFor(1000);
    }

    /** The open more keys panel, or null. */
    public MoreKeysKeyboardView moreKeysPanel() {
        // Looks one level down: a child of the pop container qualifies when it is a ViewGroup
        // whose first child is a MoreKeysKeyboardView.
        ViewGroup pop = inputView().getPopContainer();
        for (int i = 0; i < pop.getChildCount(); i++) {
            View child = pop.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof MoreKeysKeyboardView) {
                return (MoreKeysKeyboardView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return null;
    }

    /** Slides the finger to the more key with this label on the open panel. */
    public void slideToMoreKey(String label) {
        // Expects a panel to be open already, e.g. after longPress() or a down and idleFor().
        MoreKeysKeyboardView panel = moreKeysPanel();
        for (Key key : panel.getKeyboard().getKeys()) {
            if (label.equals(key.getLabel())) {
                // Positions come from the panel's own view, since its keys are laid out on it and
                // not on the main keyboard view.
                int[] point = center(panel, key);
                moveTo(point[0], point[1]);
                return;
            }
        }
        throw new IllegalArgumentException("no more key " + label);
    }

    /** Types text key by key: shift for capitals, the symbols keyboard or a key's more keys. */
    public void type(String text) {
        // Steps by code point so a character outside the BMP, such as an emoji, is typed as one
        // key.
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            typeChar(text.codePointAt(i));
        }
    }

    /**
     * Tries in order: a key with this code; shift and then the lower-case key, for a capital whose
     * lower-case key exists; the symbols keyboard; finally a key's more keys. For 'B' on a letters
     * layout there is no 'B' code, so shift is tapped and then the 'b' key is looked up again on
     * the shifted keyboard and tapped.
     */
    private void typeChar(int c) {
        Key key = keyboard().getKey(c);
        if (key == null && Character.isUpperCase(c) && keyboard().getKey(Character.toLowerCase(c)) != null) {
            tapCode(-7);
            key = keyboard().getKey(Character.toLowerCase(c));
        }
        if (key != null) {
            tap(key);
            return;
        }
        // Only when the layout has a symbols key. The letters key is tapped afterwards whether or
        // not the symbols layout held the character, so the next character starts from letters.
        if (keyboard().getKey(-2) != null) {
            tapCode(-2);
            if (keyboard().getKey(c) != null) {
                tapCode(c);
                tapCode(-3);
                return;
            }
            tapCode(-3);
        }
        // Scans every key's more keys for this character. When one matches, it holds the parent
        // key past the long press, slides to the more key on the panel and lifts.
        for (Key parent : keyboard().getKeys()) {
            String[] moreKeys = parent.getMoreKeys();
            if (moreKeys != null && java.util.Arrays.asList(moreKeys).contains(new String(Character.toChars(c)))) {
                int[] point = center(parent);
                down(point[0], point[1]);
                idleFor(1000);
                slideToMoreKey(new String(Character.toChars(c)));
                up();
                return;
            }
        }
        throw new IllegalArgumentException("no key types " + new String(Character.toChars(c)));
    }

    /**
     * Draws the input view from the top of the keyboard area (or of a panel above it) once answers
     * and pictures on their way (network, Glide's threads) have landed and Glide's cross-fades ended.
     */
    public Bitmap screenshot() throws InterruptedException {
        // Alternates 20 ms of real sleep, which lets background threads deliver, with 20 ms of
        // looper time, 25 times over.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idleFor(20);
        }
        InputRootView root = inputView();
        // top starts at the keyboard container and moves up to the highest visible child of the
        // extra or pop layer, clamped at 0. With the container at 600 and a visible panel at y 450
        // in a root 1500 tall, top is 450 and the bitmap 1050 pixels tall.
        int top = root.getKeyboardContainer().getTop();
        ViewGroup[] layers = {root.getExtraContainer(), root.getPopContainer()};
        for (ViewGroup layer : layers) {
            for (int i = 0; i < layer.getChildCount(); i++) {
                View child = layer.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    top = Math.max(0, Math.min(top, (int) child.getY()));
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight() - top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing up by top, so that row of the root lands on the bitmap's first row.
        canvas.translate(0, -top);
        root.draw(canvas);
        // That draw starts Glide's cross-fades from the placeholders (300 ms); draw again when they are done.
        idleFor(400);
        // Clears the first frame so the second draw is not painted over it.
        bitmap.eraseColor(0);
        root.draw(canvas);
        return bitmap;
    }

    public void writeScreenshot(File file) throws IOException, InterruptedException {
        // Creates the parent folders first so the stream can open a file in a new folder.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Hides the keyboard as the system does (onFinishInputView). */
    public void hide() {
        // Runs the IME's own hide path and also hides its window, then settles.
        ime.hideWindow();
        ime.getWindow().hide();
        idle();
    }

    /** Shows the keyboard again, as when its editor has the focus back (onStartInputView). */
    public void show() {
        // Restarts input on the connection the IME currently holds, with the original editor info,
        // then applies the same show check as the constructor.
        inputMethod.startInput(ime.getCurrentInputConnection(), editorInfo);
        if (ime.onShowInputRequested(InputMethod.SHOW_EXPLICIT, false)) {
            ime.showWindow(true);
        }
        idle();
    }

    /** Unbinds and destroys the service and the activity; EventBus and statics outlive a test. */
    public void close() {
        // Unbinds before destroying the service, then takes the activity down through pause and
        // stop; the final idle runs what these steps posted.
        inputMethod.unbindInput();
        serviceController.destroy();
        activityController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView with this text (or view with this content description) in the input view, or null. */
    public View findView(String text) {
        return findView(inputView(), text);
    }

    /**
     * Depth-first and parent before children. A view that isn't shown cuts off its whole subtree.
     * A TextView matches on its exact text and any view on its content description; the && pairs
     * with the TextView test only. The first match in child order is returned.
     */
    public static View findView(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) view).getText().toString())
                || android.text.TextUtils.equals(text, view.getContentDescription())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the shown view with this text into sight and puts a finger on it; up() lifts it. */
    public void downOnView(String text) {
        View view = findView(text);
        if (view == null) {
            throw new IllegalArgumentException("no view shows " + text);
        }
        // The rectangle is in the view's content coordinates, which a centred single-line text scrolls.
        view.requestRectangleOnScreen(new android.graphics.Rect(view.getScrollX(), view.getScrollY(),
                view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight()), true);
        // Lets the scroll settle before the view's screen position is read.
        idle();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The finger goes down on the view's centre and stays there until up().
        down(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    /** Taps the shown view with this text, e.g. a suggestion or a strip entry. */
    public void tapView(String text) {
        downOnView(text);
        up();
    }

    /** Taps the middle of a shown view, e.g. a picture cell. */
    public void tap(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tapAt(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    /** Idles until done holds, while other threads work (network, image loading); fails after 20 s. */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round checks done, then the 20 s wall-clock limit, then sleeps 20 ms of real time
        // and advances the looper by 16 ms. The limit is only checked while done still fails.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
