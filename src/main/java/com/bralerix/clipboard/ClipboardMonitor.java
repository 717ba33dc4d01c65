/*
 * Forwards primary clipboard changes, as text, to a single registered listener. start must run
 * once; it registers on the application context's ClipboardManager. The registered callback reads
 * the shared listener field on each change, so setListener and removeListener take effect without
 * registering again.
 */
package com.bralerix.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bralerix.inputmethod.keyboard.service.SettingsService;

/**
 * Watches the primary clip and tells the one listener (the function strip) about new clips.
 */
public class ClipboardMonitor {

    public interface ClipboardListener {
        void onClipChanged(CharSequence clip);
    }

    private static final ClipboardMonitor INSTANCE = new ClipboardMonitor();

    private ClipboardListener listener;

    public static ClipboardMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Called once, by the application's onCreate.
     */
    public void start(Context context) {
        final Context appContext = context.getApplicationContext();
        final ClipboardManager clipboard =
                (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData clip = clipboard.getPrimaryClip();
                // A change is dropped when no listener is set, the clip is null or it has no
                // items. Only the first item is passed on, and coerceToText gives its text form
                // even when it holds a URI or intent.
                if (listener != null && clip != null && clip.getItemCount() > 0) {
                    listener.onClipChanged(clip.getItemAt(0).coerceToText(appContext));
                }
            }
        });
    }

    /**
     * Paste suggestions are on unless switched off in the settings.
     */
    public boolean isPasteEnabled(Context context) {
        return SettingsService.isPasteSuggestionEnabled();
    }

    public void setListener(ClipboardListener listener) {
        // There is one slot, so a later call replaces the earlier listener.
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }
}
