package com.chat.uikit;

/**
 * The colours that views read by resource, under the names the code gives them.
 */
public final class UikitColorResources {
    public static final int fontSizeTextColor = R.color.fontSizeTextColor;
    public static final int tab_selected_text = R.color.tab_selected_text;

    private UikitColorResources() {
    }
}
