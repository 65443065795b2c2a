/*
 * Lets the user send a red packet to a chat channel, paying from the wallet after entering a
 * payment password. Edits to the amount or count fields and changes to the radio group refresh the
 * amount label and total text, while covers and wallet info load asynchronously into fields. On
 * submit, trySend validates input, checks the wallet through WalletPaymentGuard, then opens a
 * password dialog whose callback builds and posts the send request. The dialog, its request number
 * and the closing flag are shared between the dialog callbacks, the network callbacks and
 * onDestroy.
 */
package com.chat.uikit.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseActivity;
import com.chat.uikit.StringIds;
import com.chat.uikit.enity.RedpacketCover;
import com.chat.uikit.enity.WalletInfo;
import com.xinbida.wukongim.entity.WKChannelType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import api.RedpacketApi;
import app.binding.FormOptionsBinding;
import app.common.ToastHelper;
import app.network.SimpleCallback;

public class WalletRedpacketActivity extends WKBaseActivity<FormOptionsBinding> {
    private String channelId;
    private int channelType;
    private PaymentPasswordDialog dialog;
    // request number of the payment dialog currently shown
    private String requestNo;
    /**
     * Spinner position 0 is the default cover, so position p maps to covers.get(p - 1); position 2
     * selects index 1.
     */
    private List<RedpacketCover> covers = new ArrayList<>();
    /**
     * Null until the first getWalletInfo call succeeds, and reset to null when a later call fails.
     */
    private WalletInfo walletInfo;
    /**
     * Set in onDestroy so late network callbacks skip toasts, dismissals and finish.
     */
    private boolean closing;
    @Override protected FormOptionsBinding getViewBinding() { return FormOptionsBinding.inflate(getLayoutInflater()); }
    /**
     * The channel type arrives as a byte extra and falls back to 0 when absent.
     */
    @Override protected void initPresenter() { channelId = getIntent().getStringExtra("channel_id"); channelType = getIntent().getByteExtra("channel_type", (byte) 0); }
    @Override protected void setTitle(TextView titleTv) { titleTv.setText(StringIds.redpacket_title); }
    @Override protected void initListener() {
        TextWatcher watcher = new TextWatcher() { @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {} @Override public void onTextChanged(CharSequence s, int start, int before, int count) { updateTotalText(); } @Override public void afterTextChanged(Editable s) {} };
        wkVBinding.nameInput.addTextChangedListener(watcher); wkVBinding.valueInput.addTextChangedListener(watcher);
        wkVBinding.choiceGroup.setOnCheckedChangeListener((group, checked) -> onTypeChanged(group, checked)); wkVBinding.submitButton.setOnClickListener(v -> onSendClick(v));
    }
    @Override protected void initView() {
        // A personal channel has one receiver, so the type choice and option row are hidden and
        // the count is fixed at 1.
        boolean personal = channelType == WKChannelType.PERSONAL; wkVBinding.choiceGroup.setVisibility(personal ? View.GONE : View.VISIBLE); wkVBinding.optionRow.setVisibility(personal ? View.GONE : View.VISIBLE);
        if (personal) wkVBinding.valueInput.setText("1"); updateAmountLabel(); loadCovers();
    }
    private void onTypeChanged(RadioGroup group, int checked) { updateAmountLabel(); updateTotalText(); }
    private void onSendClick(View v) { trySend(); }
    /**
     * The adapter list puts the default cover first, which is what makes the offset of one in
     * sendRedpacket line up. On failure only the covers list is cleared and any existing spinner
     * adapter stays.
     */
    private void loadCovers() { RedpacketApi.getInstance().fetchCovers(new SimpleCallback<List<RedpacketCover>>() { @Override public void onSuccess(List<RedpacketCover> list) { covers = list == null ? new ArrayList<>() : list; List<String> names = new ArrayList<>(); names.add(getString(StringIds.default_cover)); for (RedpacketCover cover : covers) names.add(cover.toString()); wkVBinding.typeSpinner.setAdapter(new ArrayAdapter<>(WalletRedpacketActivity.this, android.R.layout.simple_spinner_dropdown_item, names)); } @Override public void onFail(int code, String msg) { covers = new ArrayList<>(); } }); }
    private void loadWalletInfo() { RedpacketApi.getInstance().getWalletInfo(new SimpleCallback<WalletInfo>() { @Override public void onSuccess(WalletInfo info) { walletInfo = info; } @Override public void onFail(int code, String msg) { walletInfo = null; } }); }
    private void trySend() {
        // The count is parsed a second time inside getAmountCent, so both parses must accept the
        // same text.
        if (TextUtils.isEmpty(channelId)) { showInvalidInput(); return; } int count;
        try { count = Integer.parseInt(wkVBinding.valueInput.getText().toString()); } catch (NumberFormatException e) { showInvalidInput(); return; }
        // getAmountCent returns -1 for a count that is not a number, which fails the positive
        // check here; the count must also be between 1 and 100.
        long amountCent = getAmountCent(); if (amountCent <= 0 || count < 1 || count > 100) { showInvalidInput(); return; }
        switch (WalletPaymentGuard.evaluate(walletInfo, amountCent)) {
            // The wallet info is requested again so that the next tap can get past this state.
            case LOADING: ToastHelper.getInstance().showToast(getString(StringIds.wallet_loading)); loadWalletInfo(); break;
            case FROZEN: ToastHelper.getInstance().showToast(getString(StringIds.wallet_frozen)); break;
            case PASSWORD_REQUIRED: ToastHelper.getInstance().showToast(getString(StringIds.set_password_first)); startActivity(new Intent(this, WalletPasswordActivity.class)); break;
            case INSUFFICIENT_BALANCE: ToastHelper.getInstance().showToast(getString(StringIds.insufficient_balance)); break;
            default: showPasswordDialog(amountCent, count); break;
        }
    }
    private void showInvalidInput() { ToastHelper.getInstance().showToast(getString(StringIds.invalid_input)); }
    private void showPasswordDialog(long amountCent, int count) {
        // Each dialog gets a fresh 32-character request number, taken from a UUID with its four
        // dashes removed.
        requestNo = UUID.randomUUID().toString().replace("-", "");
        String balance = walletInfo.balance == null ? "0.00" : walletInfo.balance; dialog = new PaymentPasswordDialog(this, getString(StringIds.payment_title), MoneyFormat.formatCents(amountCent), balance, new PaymentPasswordDialog.PasswordCallback() {
            // Reads the requestNo field, so repeated password attempts in the same dialog send the
            // same request number.
            @Override public void onPasswordEntered(PaymentPasswordDialog owner, String password) { sendRedpacket(amountCent, count, password, requestNo, owner); }
            @Override public void onForgotPassword(PaymentPasswordDialog owner) { owner.dismiss(); showSingleBtnDialog(getString(StringIds.forgot_password_hint)); }
            // Clears the state only if this is still the current dialog, so dismissing an older
            // dialog cannot wipe a newer one's request number.
            @Override public void onDismissed(PaymentPasswordDialog owner) { if (dialog == owner) { dialog = null; requestNo = null; } }
        });
        dialog.show();
    }
    private void sendRedpacket(long amountCent, int count, String password, String requestNo, PaymentPasswordDialog owner) {
        // The first radio selects a lucky packet and otherwise a normal one. A blank note falls
        // back to the default message. cover_id is sent only for a non-default spinner position
        // that is within the covers list.
        JSONObject req = new JSONObject(); req.put("channel_id", channelId); req.put("channel_type", channelType); req.put("type", wkVBinding.firstRadio.isChecked() ? "lucky" : "normal"); req.put("amount_cent", amountCent); req.put("count", count); String note = wkVBinding.secondInput.getText().toString().trim(); req.put("message", TextUtils.isEmpty(note) ? getString(StringIds.default_message) : note); req.put("trade_password", password); req.put("request_no", requestNo); int position = wkVBinding.typeSpinner.getSelectedItemPosition(); if (position > 0 && position - 1 < covers.size()) req.put("cover_id", covers.get(position - 1).cover_id);
        // On failure the balance is reloaded and a still-visible dialog is reset for another try.
        // The server message is shown, or a generic text if the message is empty.
        RedpacketApi.getInstance().send(req, new SimpleCallback<JSONObject>() { @Override public void onSuccess(JSONObject data) { if (closing) return; ToastHelper.getInstance().showToast(getString(StringIds.send_success)); owner.dismiss(); finish(); } @Override public void onFail(int code, String msg) { if (closing) return; loadWalletInfo(); if (owner.isShowing()) owner.reset(); ToastHelper.getInstance().showToast(TextUtils.isEmpty(msg) ? getString(StringIds.send_failed) : msg); } });
    }
    /**
     * Returns -1 if the count field cannot be parsed; the unit amount, count and lucky flag are
     * passed together to AmountMath.multiplyChecked.
     */
    private long getAmountCent() { long unit = AmountMath.parseCents(wkVBinding.nameInput.getText().toString()); int count; try { count = Integer.parseInt(wkVBinding.valueInput.getText().toString()); } catch (NumberFormatException e) { return -1; } return AmountMath.multiplyChecked(unit, count, wkVBinding.firstRadio.isChecked()); }
    private void updateAmountLabel() { boolean lucky = wkVBinding.firstRadio.isChecked(); wkVBinding.nameLabel.setText(lucky ? StringIds.lucky_amount_label : StringIds.normal_amount_label); }
    /**
     * Negative results such as -1 are clamped to 0 so the total never shows a negative sum.
     */
    private void updateTotalText() { wkVBinding.helpText.setText(getString(StringIds.amount_total_format, MoneyFormat.formatCents(Math.max(0, getAmountCent())))); }
    /**
     * Refreshing on every resume picks up changes made elsewhere, for example after returning from
     * WalletPasswordActivity.
     */
    @Override protected void onResume() { super.onResume(); loadWalletInfo(); }
    /**
     * closing is set before the dismiss so callbacks triggered during teardown see it.
     */
    @Override protected void onDestroy() { closing = true; if (dialog != null) dialog.dismiss(); super.onDestroy(); }
}
