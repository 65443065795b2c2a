/*
 * Runs the wallet transfer screen. It reads the recipient, amount and remark fields, checks them
 * against the current user and the loaded wallet, then collects the payment PIN in a
 * PaymentPasswordDialog and sends the transfer. Wallet info is reloaded on each resume, when the
 * status text is tapped, and after a failed transfer. The submit button stays disabled until a
 * load returns a non-null wallet. Each dialog carries its own transferNo, which is cleared when
 * that dialog is dismissed. The destroyed flag makes late network callbacks do nothing once the
 * activity is torn down.
 */
package com.chat.uikit.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.AppConfig;
import com.chat.uikit.StringIds;
import com.chat.uikit.enity.WalletInfo;

import java.util.UUID;

import api.RedpacketApi;
import app.binding.InputFormBinding;
import app.common.ToastHelper;
import app.network.SimpleCallback;

public class WalletTransferActivity extends WKBaseActivity<InputFormBinding> {
    /**
     * Reset together with hasWalletInfo at the start of every load; hasWalletInfo is true only
     * while this holds a non-null result from the latest successful load.
     */
    private WalletInfo walletInfo;
    private boolean hasWalletInfo;
    /**
     * The dialog currently shown, or null; onDismissed clears it only if it is still the same
     * instance.
     */
    private PaymentPasswordDialog paymentDialog;
    private String transferNo;
    /**
     * Set before super.onDestroy so that network callbacks arriving afterwards return without
     * touching views or showing toasts.
     */
    private boolean destroyed;

    @Override
    protected InputFormBinding getViewBinding() {
        return InputFormBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView textView) {
        textView.setText(StringIds.wallet_transfer_title);
    }

    @Override
    protected void initView() {
        // Submission stays off until a wallet load succeeds.
        wkVBinding.submitButton.setEnabled(false);
    }

    @Override
    protected void initListener() {
        wkVBinding.submitButton.setOnClickListener(v -> onSubmitClick());
        wkVBinding.errorText.setOnClickListener(v -> onRefreshClick());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from WalletPasswordActivity started below.
        loadWalletInfo();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Closing the sheet here keeps it from outliving the activity's window.
        if (paymentDialog != null) paymentDialog.dismiss();
        super.onDestroy();
    }

    private void onSubmitClick() {
        validateAndTransfer();
    }

    private void onRefreshClick() {
        loadWalletInfo();
    }

    private void loadWalletInfo() {
        // Clearing the state first keeps stale wallet data from being used while the request runs.
        hasWalletInfo = false;
        walletInfo = null;
        wkVBinding.submitButton.setEnabled(false);
        wkVBinding.errorText.setText(StringIds.wallet_loading);
        RedpacketApi.getInstance().getWalletInfo(new SimpleCallback<WalletInfo>() {
            @Override
            public void onSuccess(WalletInfo wallet) {
                if (destroyed) return;
                hasWalletInfo = wallet != null;
                walletInfo = wallet;
                wkVBinding.submitButton.setEnabled(hasWalletInfo);
                // errorText doubles as the retry control, so after a failure a tap on it calls
                // loadWalletInfo again.
                wkVBinding.errorText.setText(hasWalletInfo ? StringIds.wallet_loaded : StringIds.wallet_load_failed_retry);
            }
            @Override
            public void onFail(int code, String msg) {
                if (destroyed) return;
                hasWalletInfo = false;
                walletInfo = null;
                wkVBinding.submitButton.setEnabled(false);
                wkVBinding.errorText.setText(StringIds.wallet_load_failed_retry);
                // A server message, when one is given, is shown in addition to the retry text.
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.getInstance().showToast(msg);
                }
            }
        });
    }

    private void validateAndTransfer() {
        String toUser = wkVBinding.extraInput.getText().toString().trim();
        String amountStr = wkVBinding.titleInput.getText().toString().trim();
        String remark = wkVBinding.contentInput.getText().toString().trim();
        // Returns -1 for a blank amount, a sign, more than two decimals or zero, so the
        // amountCents <= 0 test below covers all of them; "12.5" gives 1250.
        long amountCents = AmountParser.parseAmountToCents(amountStr);

        // The recipient must not be the current user
        if (TextUtils.isEmpty(toUser)
                || TextUtils.equals(toUser, AppConfig.getInstance().getUid())
                || amountCents <= 0
                || remark.length() > 16) {
            // An empty recipient, a self-transfer, a bad amount and a remark longer than 16
            // trimmed characters all get the same generic toast.
            showInvalidInputToast();
            return;
        }

        if (!hasWalletInfo) {
            ToastHelper.getInstance().showToast(getString(StringIds.wallet_not_ready));
            // A reload starts here so that a later tap can pass this check.
            loadWalletInfo();
            return;
        }

        // Only READY opens the PIN dialog. The other listed outcomes show a toast and stop;
        // PASSWORD_REQUIRED also opens WalletPasswordActivity. An unlisted value does nothing.
        switch (WalletPaymentGuard.evaluate(walletInfo, amountCents)) {
            case LOADING:
                ToastHelper.getInstance().showToast(getString(StringIds.wallet_not_ready));
                return;
            case FROZEN:
                ToastHelper.getInstance().showToast(getString(StringIds.wallet_frozen));
                return;
            case PASSWORD_REQUIRED:
                ToastHelper.getInstance().showToast(getString(StringIds.wallet_set_password_first));
                startActivity(new Intent(this, WalletPasswordActivity.class));
                return;
            case INSUFFICIENT_BALANCE:
                ToastHelper.getInstance().showToast(getString(StringIds.wallet_insufficient_balance));
                return;
            case READY:
                showPaymentDialog(toUser, amountCents, remark);
                return;
            default:
                return;
        }
    }

    private void showInvalidInputToast() {
        ToastHelper.getInstance().showToast(getString(StringIds.transfer_invalid_input));
    }

    private void showPaymentDialog(String toUser, long amountCents, String remark) {
        // Each payment dialog gets its own request number
        transferNo = UUID.randomUUID().toString().replace("-", "");
        // Dashes are stripped from the UUID, leaving 32 hex characters. The same number is reused
        // if the PIN is retried in this dialog after a failure.
        paymentDialog = new PaymentPasswordDialog(
                this,
                getString(StringIds.transfer_to_format, toUser),
                MoneyFormat.formatCents(amountCents),
                walletInfo.balance == null ? "0.00" : walletInfo.balance,
                new PaymentPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(PaymentPasswordDialog dialog, String pwd) {
                        // transferNo is read from the field when the PIN is entered, so it is the
                        // number of the latest dialog.
                        sendTransfer(toUser, amountCents, remark, pwd, transferNo, dialog);
                    }
                    @Override
                    public void onForgotPassword(PaymentPasswordDialog dialog) {
                        dialog.dismiss();
                        showSingleBtnDialog(getString(StringIds.wallet_forgot_password_hint));
                    }
                    @Override
                    public void onDismissed(PaymentPasswordDialog dialog) {
                        // A late dismissal of an older dialog must not wipe the state of a newer
                        // one.
                        if (paymentDialog == dialog) {
                            paymentDialog = null;
                            transferNo = null;
                        }
                    }
                });
        paymentDialog.show();
    }

    private void sendTransfer(String toUser, long amountCents, String remark, String payPwd, String txNo, PaymentPasswordDialog dialog) {
        RedpacketApi.getInstance().transfer(toUser, amountCents, payPwd, txNo, remark, new SimpleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (destroyed) return;
                dialog.dismiss();
                ToastHelper.getInstance().showToast(getString(StringIds.transfer_success));
                // The dialog is dismissed before finishing so it does not outlive the screen.
                finish();
            }
            @Override
            public void onFail(int code, String msg) {
                if (destroyed) return;
                // Refreshes the wallet. If the sheet is still open, it is unlocked and emptied so
                // the PIN can be typed again under the same transferNo.
                loadWalletInfo();
                if (dialog.isShowing()) dialog.reset();
                ToastHelper.getInstance().showToast(TextUtils.isEmpty(msg) ? getString(StringIds.transfer_failed) : msg);
            }
        });
    }
}
