/*
 * Contract for touch handling with an active flag and posted reset runnables.
 */
package app.codeinput;

import android.view.MotionEvent;

public interface ResetAction {
    void setActive(boolean active);

    boolean dispatchTouch(MotionEvent event, boolean flag);

    void postReset(Runnable runnable);

    boolean onTouch(MotionEvent event);
}
