package com.chat.uikit;

/**
 * The view ids that bindings and screens look up, under the names the code gives them.
 */
public final class ViewIds {
    public static final int bottomNav = R.id.bottomNav;
    public static final int viewPager = R.id.viewPager;
    public static final int info_header_layout = R.id.info_header_layout;
    public static final int info_title_tv = R.id.info_title_tv;
    public static final int body_layout = R.id.body_layout;
    public static final int value_tv = R.id.value_tv;
    public static final int sub_tv = R.id.sub_tv;

    private ViewIds() {
    }
}
