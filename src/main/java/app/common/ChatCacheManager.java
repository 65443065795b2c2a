/*
 * Empties the app's cache directory recursively, deleting every file and subfolder but keeping the
 * directory itself. Nothing happens while AppContextHolder has no context.
 */
package app.common;

import java.io.File;

import app.resid.AppContextHolder;

/**
 * The chat files cached on the device (the app's cache folder), dropped when a session ends.
 */
public class ChatCacheManager {
    private static final ChatCacheManager instance = new ChatCacheManager();

    public static ChatCacheManager getInstance() {
        return instance;
    }

    public void clearCache() {
        if (AppContextHolder.getInstance().getContext() != null) {
            // false keeps the cache directory itself; only what is inside it goes.
            delete(AppContextHolder.getInstance().getContext().getCacheDir(), false);
        }
    }

    private static void delete(File file, boolean self) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            // Children are removed first because a directory must be empty to be deleted; a failed
            // delete is ignored.
            file.delete();
        }
    }

    private ChatCacheManager() {
    }
}
