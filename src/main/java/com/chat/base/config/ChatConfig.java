/*
 * Reads sizes from the system display metrics, so it needs no Context or activity.
 */
package com.chat.base.config;

import android.content.res.Resources;

/**
 * Sizes of the chat screen.
 */
public final class ChatConfig {
    private ChatConfig() {
    }

    /** The width of the chat's content, the display's width in pixels. */
    public static int getContentViewWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
