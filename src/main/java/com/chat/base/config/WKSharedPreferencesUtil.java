/*
 * A singleton over one private preference file, wk_preferences, looked up on every call through
 * AppContextHolder's context.
 */
package com.chat.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.resid.AppContextHolder;

/**
 * The app's settings kept on the device, which survive a restart.
 */
public class WKSharedPreferencesUtil {
    private static final WKSharedPreferencesUtil instance = new WKSharedPreferencesUtil();

    public static WKSharedPreferencesUtil getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("wk_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return preferences().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    private WKSharedPreferencesUtil() {
    }
}
