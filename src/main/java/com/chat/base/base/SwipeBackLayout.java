/*
 * A FrameLayout that tracks a touch starting at the left edge: onInterceptTouchEvent starts
 * tracking and takes over on a rightward move, and onTouchEvent decides on release.
 */
package com.chat.base.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A screen's root that closes the screen when it is swiped right from the left edge, while the
 * gesture is enabled.
 */
public class SwipeBackLayout extends FrameLayout {
    private final Activity activity;
    private boolean enableGesture = true;
    private float downX = -1;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Tracking starts only within 24 dp of the left edge, which is 72 px at density 3;
            // otherwise -1 means no gesture.
            downX = enableGesture && ev.getX() < getResources().getDisplayMetrics().density * 24 ? ev.getX() : -1;
        }
        // Once this returns true, the child receives a cancel and the later events come to
        // onTouchEvent.
        return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Closes the screen when the finger moved right by more than a third of the width: on
            // a layout 1080 px wide, more than 360 px.
            if (enableGesture && ev.getX() - downX > getWidth() / 3f) {
                activity.finish();
            }
            downX = -1;
        }
        // Claims the events while tracking; once the release has reset downX, the frame's default
        // handling answers.
        return downX >= 0 || super.onTouchEvent(ev);
    }
}
