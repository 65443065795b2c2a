/*
 * Adds nothing to FrameLayout; its only constructor is the two-argument one that layout inflation
 * calls.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a list shows while it loads.
 */
public class CommonLoadingView extends FrameLayout {
    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
