/*
 * A plain View with only the XML inflation constructor; it draws nothing beyond what View itself
 * does.
 */
package com.chat.base.views.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frosted layer behind the chat input.
 */
public class ShapeBlurView extends View {
    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
