/*
 * Exposes colour resource ids under stable names for views that resolve colours by resource id.
 * Each constant only copies an R.color id, and the private constructor prevents instantiation.
 */
package com.chat.uikit;

/**
 * The colours that views read by resource, under the names the code gives them.
 */
public final class UikitColorResources {
    /**
     * These values are resource ids, not colour values; they must be resolved through Resources or
     * ContextCompat before drawing.
     */
    public static final int fontSizeTextColor = R.color.fontSizeTextColor;
    public static final int tab_selected_text = R.color.tab_selected_text;
    public static final int redpacketTitleBg = R.color.redpacketTitleBg;
    public static final int groupPageBg = R.color.groupPageBg;
    public static final int groupTitleBg = R.color.groupTitleBg;
    public static final int claimDividerColor = R.color.claimDividerColor;
    public static final int tipLinkColor = R.color.tipLinkColor;
    public static final int titleTextDark = R.color.titleTextDark;

    private UikitColorResources() {
    }
}
