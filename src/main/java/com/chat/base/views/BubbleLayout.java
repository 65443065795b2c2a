/*
 * A FrameLayout with only the XML inflation constructor, so it can be declared in layouts and
 * behaves as a plain FrameLayout.
 */
package com.chat.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bubble that holds one chat message's content.
 */
public class BubbleLayout extends FrameLayout {
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
