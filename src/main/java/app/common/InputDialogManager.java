/*
 * Builds AlertDialogs on a given activity and shows them at once. One has an EditText whose text
 * goes to a listener on OK. The other has two buttons that report 0 or 1, with optional text
 * colours for each button. Neither returns the dialog, so callers cannot dismiss it themselves,
 * and the activity must be alive and the call made on its UI thread.
 */
package app.common;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's text-input and message dialogs.
 */
public class InputDialogManager {
    private static final InputDialogManager instance = new InputDialogManager();

    public interface OnInputListener {
        void onInput(String text);
    }

    public interface OnDialogListener {
        void onClick(int which);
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
        // A fixed id lets the field's text be saved and restored with the view hierarchy.
        editText.setId(android.R.id.edit);
        editText.setHint(hint);
        // The filter is set before setText, so an initial text longer than maxLength is cut as
        // well; a maxLength of 0 lets no text in.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setText(text);
        // Cancel closes the dialog without a callback; the field is read only when OK is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onInput(editText.getText().toString()));
        // A null or empty content leaves the dialog without a message line.
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.show();
    }

    /**
     * A message dialog with two buttons; the listener gets 0 for the negative one and 1 for the
     * positive one. A colour of 0 keeps the theme's button colour.
     */
    public void showDialog(Activity activity, String title, String message, boolean cancelable, String negative,
            String positive, int negativeColor, int positiveColor, OnDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(negative, (d, which) -> listener.onClick(0))
                .setPositiveButton(positive, (d, which) -> listener.onClick(1))
                .show();
        // getButton returns the buttons only after show, which is why tinting comes after it.
        tint(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeColor);
        tint(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveColor);
    }

    private static void tint(Button button, int color) {
        // 0 is the marker for no colour, so a fully transparent colour (value 0) cannot be
        // requested.
        if (color != 0) {
            button.setTextColor(color);
        }
    }

    private InputDialogManager() {
    }
}
