package com.chat.uikit;

/**
 * The strings that screens and views show, under the names the code gives them.
 */
public final class StringIds {
    public static final int defaultCharityTitle = R.string.default_charity_title;
    public static final int fontSizeMediumLabel = R.string.fontSizeMediumLabel;
    public static final int fontSizeHintLabel = R.string.fontSizeHintLabel;

    private StringIds() {
    }
}
