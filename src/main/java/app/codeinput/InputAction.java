/*
 * Contract for one input cell: focus control, click and focus listeners, per-position state
 * updates, a fill check, clearing, and access to its EditText.
 */
package app.codeinput;

import android.view.View;
import android.widget.EditText;

public interface InputAction {
    void requestInputFocus();

    void setFocusListener(View.OnFocusChangeListener listener);

    void setFocusable(boolean focusable, boolean focusableInTouchMode);

    void updateState(boolean active, int position, int count);

    boolean isFilled();

    void setClickListener(View.OnClickListener listener);

    void clear();

    EditText getEditText();
}
