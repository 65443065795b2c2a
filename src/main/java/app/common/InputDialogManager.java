package app.common;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's text-input dialogs.
 */
public class InputDialogManager {
    private static final InputDialogManager instance = new InputDialogManager();

    public interface OnInputListener {
        void onInput(String text);
    }

    public static InputDialogManager getInstance() {
        return instance;
    }

    /**
     * A dialog with a title, an optional message (content), and a field holding text with the
     * given hint and at most maxLength characters; OK hands the field's text to the listener.
     */
    public void showInputDialog(Activity activity, String title, String content, String text, String hint,
            int maxLength, OnInputListener listener) {
        EditText editText = new EditText(activity);
        editText.setId(android.R.id.edit);
        editText.setHint(hint);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onInput(editText.getText().toString()));
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.show();
    }

    private InputDialogManager() {
    }
}
