// Stand-in for com.effective.android.panel.view.panel.PanelView (the panel-switch library is not served by the registries here): a plain
// FrameLayout that lets the chat panel layout inflate; no member of it is called.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout {
    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
