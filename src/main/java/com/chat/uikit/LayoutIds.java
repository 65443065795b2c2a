package com.chat.uikit;

/**
 * The layouts that bindings inflate, under the names the code gives them; the files are snake_case.
 */
public final class LayoutIds {
    public static final int main = R.layout.main;
    public static final int info_row = R.layout.info_row;

    private LayoutIds() {
    }
}
