/*
 * Static helpers for folders under the app's internal cache directory. getCacheSubDir returns the
 * File even when mkdirs returns false, as it does for a folder that already exists.
 */
package com.bralerix.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The folder name under the cache directory, created when missing.
     */
    public static File getCacheSubDir(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        dir.mkdirs();
        return dir;
    }
}
