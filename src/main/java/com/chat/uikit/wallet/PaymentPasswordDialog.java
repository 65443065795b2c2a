/*
 * Shows a bottom-sheet dialog where the user taps a six-digit payment PIN on an on-screen keypad,
 * with the recipient, amount and balance text set once in the constructor. Key taps feed a
 * PinBuffer and redraw six dot views. When the buffer fills, the dialog disables every key and the
 * close and forgot buttons, shows the progress bar and passes the digits to onPasswordEntered.
 * From then on taps are ignored until reset() empties the buffer and unlocks. Dismissals are
 * reported to onDismissed through the dialog's dismiss listener.
 */
package com.chat.uikit.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.StringIds;
import com.chat.uikit.ViewIds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import design.DesignIds;

public final class PaymentPasswordDialog {

    /**
     * Receives the finished PIN, any forgot-password tap made while unlocked, and each dismissal
     * of the sheet.
     */
    public interface PasswordCallback {
        void onPasswordEntered(PaymentPasswordDialog dialog, String password);
        void onForgotPassword(PaymentPasswordDialog dialog);
        void onDismissed(PaymentPasswordDialog dialog);
    }

    /**
     * One dot view per PIN position, indexed 0 to 5 to match the buffer length.
     */
    private final TextView[] pinViews;
    /**
     * Indexes 0 to 9 hold the digit keys so that a digit's value is its index; index 10 is the
     * delete key.
     */
    private final View[] keyViews;
    private final ProgressBar progressBar;
    private final TextView forgetButton;
    private final ImageButton closeButton;
    private final BottomSheetDialog dialog;
    private final PasswordCallback callback;
    private final PinBuffer pinBuffer = new PinBuffer();

    /**
     * True from the sixth digit until reset(); the keypad, delete, close and forgot handlers check
     * it before acting.
     */
    private boolean locked;

    public PaymentPasswordDialog(Context context, CharSequence toUser, String amount, String balance,
                                 PasswordCallback callback) {
        this.callback = callback;
        this.dialog = new BottomSheetDialog(context);
        pinViews = new TextView[6];
        keyViews = new View[11];

        FrameLayout root = new FrameLayout(context);
        // Inflating against a throwaway FrameLayout with attachToRoot false lets the layout's root
        // parameters resolve without adding the view to that frame.
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_payment_password, root, false);
        dialog.setContentView(view);
        // Back presses and outside taps cannot close the sheet, which leaves the close button, and
        // the lock blocks that button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        closeButton = view.findViewById(ViewIds.pay_close);
        progressBar = view.findViewById(ViewIds.pay_progress);
        TextView toView = view.findViewById(ViewIds.pay_title);
        TextView amountView = view.findViewById(ViewIds.pay_amount);
        TextView balanceView = view.findViewById(ViewIds.pay_balance);
        toView.setText(toUser);
        amountView.setText(amount);
        balanceView.setText(context.getString(StringIds.wallet_balance_format, balance));

        pinViews[0] = view.findViewById(ViewIds.pin_dot_1);
        pinViews[1] = view.findViewById(ViewIds.pin_dot_2);
        pinViews[2] = view.findViewById(ViewIds.pin_dot_3);
        pinViews[3] = view.findViewById(ViewIds.pin_dot_4);
        pinViews[4] = view.findViewById(ViewIds.pin_dot_5);
        pinViews[5] = view.findViewById(ViewIds.pin_dot_6);

        keyViews[0] = view.findViewById(ViewIds.key_0);
        keyViews[1] = view.findViewById(ViewIds.key_1);
        keyViews[2] = view.findViewById(ViewIds.key_2);
        keyViews[3] = view.findViewById(ViewIds.key_3);
        keyViews[4] = view.findViewById(ViewIds.key_4);
        keyViews[5] = view.findViewById(ViewIds.key_5);
        keyViews[6] = view.findViewById(ViewIds.key_6);
        keyViews[7] = view.findViewById(ViewIds.key_7);
        keyViews[8] = view.findViewById(ViewIds.key_8);
        keyViews[9] = view.findViewById(ViewIds.key_9);
        keyViews[10] = view.findViewById(ViewIds.key_delete);

        // value - '0' maps '3' to index 3, so each digit key reports its own character.
        for (char digit = '0'; digit <= '9'; digit++) {
            final char value = digit;
            keyViews[value - '0'].setOnClickListener(
                    v -> onKeyClick(value, v));
        }
        keyViews[10].setOnClickListener(
                v -> onBackspaceClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));

        forgetButton = view.findViewById(ViewIds.pay_forgot_password);
        forgetButton.setOnClickListener(v -> onForgotClick(callback, v));

        dialog.setOnShowListener(d -> onDialogShow(d));
        dialog.setOnDismissListener(d -> onDialogDismiss(callback, d));
        // With an empty buffer this blanks all six dots before the first show.
        refreshPinViews();
    }

    private void onKeyClick(char digit, View v) {
        inputDigit(digit);
    }

    private void onBackspaceClick(View v) {
        deleteDigit();
    }

    private void onCloseClick(View v) {
        if (!locked) dialog.dismiss();
    }

    private void onForgotClick(PasswordCallback callback, View v) {
        if (locked) return;
        callback.onForgotPassword(this);
    }

    // Makes the sheet transparent and opens it fully expanded
    private void onDialogShow(DialogInterface d) {
        // If no sheet container is found, the default background and state are left as they are.
        FrameLayout sheet = dialog.findViewById(DesignIds.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void onDialogDismiss(PasswordCallback callback, DialogInterface d) {
        callback.onDismissed(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The activity calls this after a failed payment so the PIN can be typed again. It unlocks
     * input, empties the buffer, re-enables the controls and hides the progress bar.
     */
    public void reset() {
        locked = false;
        pinBuffer.clear();
        setKeysEnabled(true);
        refreshPinViews();
    }

    // Input stays locked once six digits are entered, until reset() is called
    private void inputDigit(char digit) {
        if (locked) return;
        // PinBuffer drops digits past the sixth, but the lock check above already stops those
        // digits from arriving.
        pinBuffer.append(digit);
        refreshPinViews();
        if (pinBuffer.isFull()) {
            locked = true;
            setKeysEnabled(false);
            // The full string, for example "123456", is passed, and the buffer keeps it until
            // reset() clears it.
            callback.onPasswordEntered(this, pinBuffer.getDigits());
        }
    }

    private void deleteDigit() {
        if (locked) return;
        pinBuffer.deleteLast();
        refreshPinViews();
    }

    private void refreshPinViews() {
        int length = pinBuffer.length();
        for (int i = 0; i < pinViews.length; i++) {
            // With three digits entered, positions 0 to 2 show a filled circle and positions 3 to
            // 5 are blank.
            pinViews[i].setText(i < length ? "\u25CF" : "");
        }
    }

    private void setKeysEnabled(boolean enabled) {
        for (View keyView : keyViews) {
            keyView.setEnabled(enabled);
            // Disabled keys are dimmed to 0.55 alpha, and the close button is dimmed further to
            // 0.4.
            keyView.setAlpha(enabled ? 1.0F : 0.55F);
        }
        closeButton.setEnabled(enabled);
        closeButton.setAlpha(enabled ? 1.0F : 0.4F);
        forgetButton.setEnabled(enabled);
        forgetButton.setAlpha(enabled ? 1.0F : 0.55F);
        // The spinner is visible exactly while input is locked.
        progressBar.setVisibility(enabled ? TextView.GONE : TextView.VISIBLE);
    }
}
