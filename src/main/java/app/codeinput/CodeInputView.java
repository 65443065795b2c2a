/*
 * Interface for a code-entry view that lays out item views, exposes them by position, and supplies
 * its input and reset action implementations.
 */
package app.codeinput;

import android.view.View;

import java.util.List;

public interface CodeInputView {

    void setItems(List items, int count, float size);

    void layoutItems(int left, int top, int right, int bottom, List items, int spacing, boolean horizontal, boolean centered, boolean reversed);

    View getItemView(int position);

    void removeChildAt(int position);

    InputAction getInputActionImpl();

    ResetAction getResetActionImpl();
}
