/*
 * Contract for sharing a GIF: onPreShare once before the request, then onFinish or onFailed.
 */
package com.bralerix.inputmethod.keyboard.gif;

/**
 * Outcome of {@link LocalGifStore#shareGif}, always called on the main thread.
 */
public interface GifShareCallback {

    /**
     * The download starts.
     */
    void onPreShare();

    /**
     * The GIF was handed to the editor's app.
     */
    void onFinish();

    void onFailed();
}
