/*
 * Builds the entries of the keyboard's strip menu and wires each one to its action. getEntryModels
 * gives the fixed entries in display order. createEntryView turns one entry into a themed, centred
 * text button. createEntryController attaches an EntryModule to that button, so a click dispatches
 * on the entry's type. The actions are: open settings, send the editor's action to the focused
 * field, show a gallery board for pictures or videos, switch to a voice input method, or open this
 * app's store page. Callers use the two factory methods in that order, passing the view from the
 * first into the second.
 */
package com.bralerix.inputmethod.keyboard.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.module.core.BaseModule;
import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.views.GalleryBoardView;
import com.bralerix.theme.ThemeManager;
import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the strip menu: settings, send, gallery pictures and videos, voice, rate.
 */
public class EntryViewFactory {

    /**
     * A new list is built on every call, so a caller may reorder or trim it without affecting
     * later calls. Each model pairs an entry type with the string resource used as its label.
     */
    public static List<EntryModel> getEntryModels() {
        List<EntryModel> models = new ArrayList<>();
        models.add(new EntryModel(EntryModel.EntryType.MENU_SETTING, R.string.entry_setting));
        models.add(new EntryModel(EntryModel.EntryType.MENU_SEND, R.string.entry_send));
        models.add(new EntryModel(EntryModel.EntryType.MENU_GALLERY_IMAGE, R.string.entry_gallery_image));
        models.add(new EntryModel(EntryModel.EntryType.MENU_GALLERY_VIDEO, R.string.entry_gallery_video));
        models.add(new EntryModel(EntryModel.EntryType.MENU_VOICE, R.string.entry_voice));
        models.add(new EntryModel(EntryModel.EntryType.MENU_RATE, R.string.entry_rate));
        return models;
    }

    /**
     * A word button showing the entry's text resource.
     */
    public static View createEntryView(EntryModel model, Context context) {
        TextView view = new TextView(context);
        view.setText(model.getResourceId());
        view.setGravity(Gravity.CENTER);
        // The padding is applied on the sides only; the vertical padding stays 0, so the entry's
        // height is set by the strip it sits in.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.function_entry_padding);
        view.setPadding(padding, 0, padding, 0);
        view.setTextColor(ThemeManager.getInstance().getColor("colorTypedWord", 0));
        return view;
    }

    /**
     * A bound controller whose module runs the entry's action on a click of view.
     */
    public static EmailSuggestionController createEntryController(View view, EntryModel model) {
        // The module is added before bind so that it takes part in the binding. Its onBind ignores
        // the null data and only attaches the click listener to its root, so an unbound view would
        // not react to clicks.
        EmailSuggestionController controller = new EmailSuggestionController(view)
                .addModule(new EntryModule(model));
        controller.bind(null);
        return controller;
    }

    /**
     * One module exists per entry. It keeps the entry's model and turns a click on its root view
     * into the action for that model's type.
     */
    private static class EntryModule extends BaseModule implements View.OnClickListener {

        private final EntryModel model;

        EntryModule(EntryModel model) {
            this.model = model;
        }

        @Override
        protected void onBind(Object data) {
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // The instance may be null when the input method service is not running. Only the send
            // and voice branches need it, and both check it for null.
            LatinIME ime = LatinIME.getInstance();
            switch (model.entryType()) {
                case MENU_SETTING:
                    Intent settings = NavigationActivity.newIntent(context, "keyboard");
                    // The new-task flag lets the activity start from the keyboard view's context,
                    // which is not an activity.
                    settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(settings);
                    break;
                case MENU_SEND:
                    // Without an instance or an input connection there is no field to send to, and
                    // the click does nothing.
                    InputConnection ic = ime == null ? null : ime.getCurrentInputConnection();
                    if (ic != null) {
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                    }
                    break;
                case MENU_GALLERY_IMAGE:
                case MENU_GALLERY_VIDEO:
                    // Pictures and videos share one board class. The flag is true only for the
                    // video entry.
                    FunctionUtils.showBoard(new GalleryBoardView(context,
                            model.entryType() == EntryModel.EntryType.MENU_GALLERY_VIDEO));
                    break;
                case MENU_VOICE:
                    // Because of short-circuit evaluation, a null instance skips the switch and
                    // shows the same "unavailable" toast as finding no voice subtype.
                    if (ime == null || !switchToVoiceInput(ime)) {
                        FunctionUtils.showToast(context.getString(R.string.voice_input_unavailable),
                                Toast.LENGTH_SHORT);
                    }
                    break;
                case MENU_RATE:
                    // The market URI carries this app's own package name. When no installed app
                    // handles it, startActivity throws, the exception is swallowed, and the click
                    // has no effect.
                    Intent rate = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()));
                    rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(rate);
                    } catch (ActivityNotFoundException e) {
                        // No store app on this device.
                    }
                    break;
            }
        }

        /**
         * Switches to the first enabled input method subtype in "voice" mode; false when none.
         */
        private static boolean switchToVoiceInput(LatinIME ime) {
            // Walks the enabled input methods in the manager's order, and within each its enabled
            // subtypes, including implicitly selected ones (the true argument). It switches to the
            // first subtype whose mode is "voice" and returns at once, so later matches are never
            // considered.
            InputMethodManager imm =
                    (InputMethodManager) ime.getSystemService(Context.INPUT_METHOD_SERVICE);
            for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                for (InputMethodSubtype subtype : imm.getEnabledInputMethodSubtypeList(info, true)) {
                    if ("voice".equals(subtype.getMode())) {
                        ime.switchInputMethod(info.getId(), subtype);
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
