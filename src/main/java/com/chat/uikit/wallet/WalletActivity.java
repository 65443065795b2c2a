/*
 * The wallet home screen: it shows the balance, which can be masked, and keeps the hidden flag in
 * shared preferences under "wallet_balance_hidden". It sends taps to the transfer, ledger, red
 * packet record and password screens or to a help dialog, and reloads wallet info on every resume.
 * Each load takes a new generation from requestTracker, and both callbacks drop any reply that is
 * no longer current, so only the latest load updates the views. The replyText view doubles as the
 * load error message, the frozen or missing password notice, and the retry target.
 */
package com.chat.uikit.wallet;

import android.content.Intent;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.ItemMediaMessageBinding;
import app.common.ToastHelper;
import app.network.SimpleCallback;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.uikit.KeyCodes;
import com.chat.uikit.StringIds;
import com.chat.uikit.enity.WalletInfo;

import ui.ViewUtils;

import api.RedpacketApi;

public class WalletActivity extends WKBaseActivity<ItemMediaMessageBinding> {
    private String balance = "0.00";
    private boolean balanceHidden;
    /**
     * Hands out a generation for each wallet request; the callbacks check it before touching any
     * view, and onDestroy cancels it.
     */
    private final SequenceGuard requestTracker = new SequenceGuard();

    @Override
    protected ItemMediaMessageBinding getViewBinding() {
        return ItemMediaMessageBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(StringIds.walletTitle);
    }

    @Override
    protected void initView() {
        // The saved flag is read before the first render, so the masked or shown state carries
        // over between visits.
        balanceHidden = WKSharedPreferencesUtil.getInstance().getBoolean("wallet_balance_hidden");
        updateBalanceView();
        // The expansion is posted so that it runs after layout, when the eye icon has a real size
        // to measure.
        postTouchArea(wkVBinding.bubble, wkVBinding.image, 44);
    }

    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy, so replies that arrive later can be recognised as no
        // longer current.
        requestTracker.cancel();
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        ViewUtils.setClickListener(wkVBinding.image, this::onEyeClick);
        ViewUtils.setClickListener(wkVBinding.caption, this::onFirstHelpClick);
        ViewUtils.setClickListener(wkVBinding.status, this::onSecondHelpClick);
        ViewUtils.setClickListener(wkVBinding.footer, this::onTransferClick);
        ViewUtils.setClickListener(wkVBinding.contentContainer, this::onLedgerClick);
        ViewUtils.setClickListener(wkVBinding.replyContainer, this::onRedpacketRecordsClick);
        ViewUtils.setClickListener(wkVBinding.actions, this::onPasswordClick);
        // A tap on replyText reloads no matter which notice it shows, including the frozen
        // notices.
        ViewUtils.setClickListener(wkVBinding.replyText, this::onRetryClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the balance after returning from the transfer or
        // password screens.
        loadWallet();
    }

    private void updateBalanceView() {
        wkVBinding.text.setText(MaskedBalance.maskBalance(balance, balanceHidden));
        wkVBinding.time.setVisibility(balanceHidden ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) wkVBinding.text.getLayoutParams();
        // The start margin is 8dp only while the balance is shown, for example 24 px at density 3;
        // hidden, it is 0.
        layoutParams.setMarginStart(!balanceHidden
                ? Math.round(8f * getResources().getDisplayMetrics().density)
                : 0);
        wkVBinding.text.setLayoutParams(layoutParams);
        wkVBinding.image.setImageResource(balanceHidden
                ? KeyCodes.walletBalanceHiddenIcon
                : KeyCodes.walletBalanceShownIcon);
        wkVBinding.image.setContentDescription(getString(
                balanceHidden ? StringIds.walletBalanceHiddenDescription : StringIds.walletBalanceShownDescription));
    }

    private void postTouchArea(ViewGroup parent, View target, int minTapDp) {
        // Posting to the parent runs the expansion once its children have been laid out.
        parent.post(() -> expandTouchArea(target, parent, minTapDp));
    }

    private void expandTouchArea(View target, ViewGroup parent, int minTapDp) {
        Rect bounds = new Rect(0, 0, target.getWidth(), target.getHeight());
        // TouchDelegate bounds are in the parent's coordinates, so the target's own rectangle is
        // shifted by its offset within the parent.
        parent.offsetDescendantRectToMyCoords(target, bounds);
        int minPx = Math.round(minTapDp * getResources().getDisplayMetrics().density);
        // Example: a 72 px icon at density 3 with minPx 132 grows by 30 px on each side to 132; a
        // target already at least minPx is not shrunk, and an odd shortfall loses one pixel to
        // integer division.
        int expandX = Math.max(0, minPx - bounds.width()) / 2;
        int expandY = Math.max(0, minPx - bounds.height()) / 2;
        bounds.inset(-expandX, -expandY);
        // A ViewGroup holds a single TouchDelegate, so this replaces any delegate the parent had
        // before.
        parent.setTouchDelegate(new TouchDelegate(bounds, target));
    }

    private void onEyeClick(View view) {
        toggleBalanceHidden();
    }

    private void onFirstHelpClick(View view) {
        showInfoDialog();
    }

    private void onSecondHelpClick(View view) {
        showInfoDialog();
    }

    private void onTransferClick(View view) {
        startActivity(new Intent(this, WalletTransferActivity.class));
    }

    private void onLedgerClick(View view) {
        startActivity(new Intent(this, WalletLedgerActivity.class));
    }

    private void onRedpacketRecordsClick(View view) {
        startActivity(new Intent(this, WalletRedpacketRecordsActivity.class));
    }

    private void onPasswordClick(View view) {
        startActivity(new Intent(this, WalletPasswordActivity.class));
    }

    private void onRetryClick(View view) {
        loadWallet();
    }

    private void loadWallet() {
        // A new generation makes every reply still pending from an earlier load stale.
        final int generation = requestTracker.next();
        wkVBinding.progress.setVisibility(View.VISIBLE);
        // Any notice from a previous load is hidden until this reply decides what to show.
        wkVBinding.replyText.setVisibility(View.GONE);
        RedpacketApi.getInstance().getWalletInfo(new SimpleCallback<WalletInfo>() {
            @Override
            public void onSuccess(WalletInfo info) {
                if (!requestTracker.isCurrent(generation)) return;
                wkVBinding.progress.setVisibility(View.GONE);
                if (info == null) {
                    showLoadError();
                    return;
                }
                // A null balance in a successful reply is shown as "0.00".
                balance = info.balance == null ? "0.00" : info.balance;
                updateBalanceView();
                // The notices are checked in priority order, risk frozen, then wallet frozen, then
                // no trade password, and only the first that applies is shown; otherwise replyText
                // stays hidden.
                if (info.risk_frozen == 1) {
                    wkVBinding.replyText.setText(StringIds.walletRiskFrozenNotice);
                    wkVBinding.replyText.setVisibility(View.VISIBLE);
                    return;
                }
                if (info.wallet_frozen == 1) {
                    wkVBinding.replyText.setText(StringIds.walletFrozenNotice);
                    wkVBinding.replyText.setVisibility(View.VISIBLE);
                    return;
                }
                if (!info.has_trade_password) {
                    wkVBinding.replyText.setText(StringIds.walletNoTradePasswordNotice);
                    wkVBinding.replyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A stale failure is ignored; a current one shows the load error, plus a toast
                // when the server gave a message.
                if (!requestTracker.isCurrent(generation)) return;
                wkVBinding.progress.setVisibility(View.GONE);
                showLoadError();
                if (msg != null && !msg.isEmpty()) ToastHelper.getInstance().showToast(msg);
            }
        });
    }

    private void showLoadError() {
        wkVBinding.replyText.setText(StringIds.walletLoadFailed);
        wkVBinding.replyText.setVisibility(View.VISIBLE);
    }

    private void showInfoDialog() {
        showSingleBtnDialog(getString(StringIds.walletHelpMessage));
    }

    private void toggleBalanceHidden() {
        balanceHidden = !balanceHidden;
        WKSharedPreferencesUtil.getInstance().putBoolean("wallet_balance_hidden", balanceHidden);
        updateBalanceView();
    }
}
