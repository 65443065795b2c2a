/*
 * A plain View with only the XML inflation constructor, so layouts can declare it; no touch
 * handling or drawing is added.
 */
package com.chat.base.views.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The letter index beside a contact list.
 */
public class QuickSideBarView extends View {
    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
