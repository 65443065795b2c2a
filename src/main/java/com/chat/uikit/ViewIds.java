package com.chat.uikit;

/**
 * The view ids that bindings and screens look up, under the names the code gives them.
 */
public final class ViewIds {
    public static final int bottomNav = R.id.bottomNav;
    public static final int viewPager = R.id.viewPager;

    private ViewIds() {
    }
}
