// Stand-in for com.effective.android.panel.view.PanelSwitchLayout (the panel-switch library is not served by the registries here): a plain
// LinearLayout that lets the chat panel layout inflate; no member of it is called.
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PanelSwitchLayout extends LinearLayout {
    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
