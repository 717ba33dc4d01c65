/*
 * Keeps a most-recent-first list of GIFs as one JSON string in the preferences. A GIF is shared by
 * downloading it, with a lazily built OkHttp client, into a cache sub folder, then sending a
 * content URI to the app being edited. Network and file work run on OkHttp's thread, while the
 * callbacks and the recents update are posted to the main looper. A GIF joins the recents only
 * after it was actually sent.
 */
package com.bralerix.inputmethod.keyboard.gif;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.LatinIME;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bralerix.IMEApplication;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.event.EventLogger;
import com.bralerix.layout.ExceptionLogger;
import com.bralerix.layout.PreferenceUtils;
import com.bralerix.model.keyboard.LocalGif;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Recent GIFs (JSON in the preferences, newest first, no repeats) and the sharing of a GIF: it is
 * downloaded to the cache and sent to the app being typed into.
 */
public class LocalGifStore {

    private static final String PREF_RECENT_GIFS = "pref_recent_gifs";

    /**
     * Cache sub folder of the shared files, exposed by the FileProvider (xml/file_paths).
     */
    private static final String SHARE_DIR = "gif-share";

    private static OkHttpClient sClient;

    public static List<LocalGif> getRecentGifs() {
        String json = PreferenceUtils.getString(IMEApplication.getInstance(), PREF_RECENT_GIFS, null);
        // Returns null, not an empty list, when nothing is stored or parsing fails, so callers
        // must check.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return LoganSquare.parseList(json, LocalGif.class);
        } catch (IOException e) {
            ExceptionLogger.log(e);
            return null;
        }
    }

    private static void addRecentGif(Context context, LocalGif gif) {
        List<LocalGif> gifs = getRecentGifs();
        if (gifs == null) {
            gifs = new ArrayList<>();
        }
        // Removes every entry with the same URL, not just the first, before the new one goes to
        // the front.
        for (Iterator<LocalGif> iterator = gifs.iterator(); iterator.hasNext(); ) {
            if (TextUtils.equals(iterator.next().gifUrl, gif.gifUrl)) {
                iterator.remove();
            }
        }
        // A GIF shared again moves to index 0, carrying the newer object's fields.
        gifs.add(0, gif);
        try {
            // A serialise failure is logged, and the stored list stays as it was.
            PreferenceUtils.putString(context, PREF_RECENT_GIFS, LoganSquare.serialize(gifs, LocalGif.class));
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Synchronized so concurrent first calls build a single client, which every share then reuses.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static void shareGif(final Context context, final LocalGif gif, final GifShareCallback callback,
            final Analytics.EventParams params) {
        // Bound to the main looper, so the callbacks below, which run on OkHttp's threads, hand
        // their results back to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs synchronously on the caller's thread, before the request is queued.
        callback.onPreShare();
        getClient().newCall(new Request.Builder().url(gif.gifUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Named by the hex hash of the URL, so the same URL always maps to the same file
                // and a later download overwrites it.
                final File file = new File(new File(context.getCacheDir(), SHARE_DIR),
                        "gif_" + Integer.toHexString(gif.gifUrl.hashCode()) + ".gif");
                boolean saved = false;
                try {
                    // Writes only for a 2xx response and when the folder exists or could be made.
                    // Otherwise saved stays false and the caller gets onFailed.
                    if (response.isSuccessful() && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());
                        sink.close();
                        saved = true;
                    }
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                } finally {
                    // Closed on every path, including non-2xx responses and failed writes.
                    response.close();
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean ok = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // send runs on the main thread here. A missing receiving activity also
                        // ends in onFailed and leaves the recents unchanged.
                        if (ok && send(context, file, "image/gif")) {
                            addRecentGif(context, gif);
                            EventLogger.logEvent(context, "keyboard_gif", "send", "item", params);
                            callback.onFinish();
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * ACTION_SEND of the file to the editor's app (any app that takes it when none is known).
     */
    public static boolean send(Context context, File file, String mimeType) {
        // The authority is the package name plus ".fileprovider". The file must sit under a path
        // that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK is needed to start an activity from a non-activity context. The read grant lets
        // the receiver open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        LatinIME ime = LatinIME.getInstance();
        EditorInfo editorInfo = ime == null ? null : ime.getCurrentInputEditorInfo();
        // Targets the editor's package when it is known. Otherwise the intent stays implicit and
        // the system picks a receiver.
        if (editorInfo != null && !TextUtils.isEmpty(editorInfo.packageName)) {
            intent.setPackage(editorInfo.packageName);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.log(e);
            return false;
        }
    }
}
