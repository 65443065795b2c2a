package com.chat.uikit;

/**
 * The colours that views read by resource, under the names the code gives them.
 */
public final class UikitColorResources {
    public static final int fontSizeTextColor = R.color.fontSizeTextColor;

    private UikitColorResources() {
    }
}
