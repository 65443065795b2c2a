package com.chat.uikit;

/**
 * The layouts that bindings inflate, under the names the code gives them; the files are snake_case.
 */
public final class LayoutIds {
    public static final int main = R.layout.main;

    private LayoutIds() {
    }
}
