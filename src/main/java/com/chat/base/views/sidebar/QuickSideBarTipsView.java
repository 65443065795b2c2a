/*
 * A plain View with only the XML inflation constructor, usable in layouts; it adds no drawing or
 * behaviour of its own.
 */
package com.chat.base.views.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bubble that shows the letter touched on the side bar.
 */
public class QuickSideBarTipsView extends View {
    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
