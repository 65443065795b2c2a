// Stand-in for com.effective.android.panel.view.content.RelativeContentContainer (the panel-switch library is not served by the registries here): a plain
// RelativeLayout that lets the chat panel layout inflate; no member of it is called.
package com.effective.android.panel.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeContentContainer extends RelativeLayout {
    public RelativeContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
