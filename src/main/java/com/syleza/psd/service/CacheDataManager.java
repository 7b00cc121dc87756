/*
 * Empties the app's cache folders by walking them depth first and deleting every file and folder
 * inside, leaving the folders themselves. Each public method catches its own exceptions, so a
 * failure only prints a stack trace.
 */
package com.syleza.psd.service;

import android.content.Context;

import java.io.File;

/**
 * Clears the files that the app leaves in its cache folders. Called when a page resets and when
 * it closes, so it never throws.
 */
public class CacheDataManager {

    /** Clears the internal cache folder. */
    public static void clearCache(Context context) {
        try {
            deleteChildren(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Clears the internal and the external cache folders. */
    public static void clearAllCache(Context context) {
        clearCache(context);
        try {
            // The external cache folder is null when external storage is unavailable, and
            // deleteChildren then does nothing.
            deleteChildren(context.getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because a folder must be empty before delete succeeds. For a plain
            // file listFiles returns null, and the call returns at once.
            deleteChildren(child);
            child.delete();
        }
    }
}
