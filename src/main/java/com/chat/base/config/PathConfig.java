/*
 * imageDir is computed once when the class loads, so AppContextHolder must be initialized before
 * PathConfig is first used.
 */
package com.chat.base.config;

import java.io.File;

import app.resid.AppContextHolder;

/** Folders of the app's own files, made on first use. */
public class PathConfig {
    public static String imageDir = dir("image");

    private static String dir(String name) {
        File dir = new File(AppContextHolder.getInstance().getContext().getFilesDir(), name);
        // mkdirs also makes missing parent folders and leaves an existing folder as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
