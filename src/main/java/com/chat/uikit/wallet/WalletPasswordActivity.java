/*
 * Drives a six-digit PIN pad through the steps held in WalletPasswordFlow, either to set a first
 * trade password or to change an existing one. Wallet info is loaded first to learn whether a
 * password exists; until it arrives the flow stays in LOADING and the keys are disabled. Digits go
 * into pinBuffer, and the next button hands the buffer to flow.acceptInput. The Result then
 * decides whether to clear the buffer, show a mismatch hint, or send the password through
 * RedpacketApi. After each change, updateUi redraws every label, key state and dot from the flow
 * step and showError, and the destroyed flag stops late callbacks from touching the screen.
 */
package com.chat.uikit.wallet;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.StringIds;
import com.chat.uikit.ViewIds;
import com.chat.uikit.enity.WalletInfo;

import api.RedpacketApi;
import app.binding.ActionPanelBinding;
import app.common.ToastHelper;
import app.network.SimpleCallback;

/**
 * Sets or changes the wallet trade password through a six-digit PIN pad.
 */
public class WalletPasswordActivity extends WKBaseActivity<ActionPanelBinding> {
    private final WalletPasswordFlow flow = new WalletPasswordFlow();
    private final PinBuffer pinBuffer = new PinBuffer();
    /**
     * Kept as one instance so that removeCallbacks can cancel the exact Runnable that was posted.
     */
    private final Runnable clearErrorTask = this::clearError;
    private TextView[] pinViews;
    private View[] keyViews;
    /**
     * True only while the mismatch hint is on; updateUi then shows the title in the error colour.
     */
    private boolean showError;
    /**
     * Set in onDestroy; network callbacks and the delayed task check it before touching views.
     */
    private boolean destroyed;

    @Override
    protected ActionPanelBinding getViewBinding() {
        return ActionPanelBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(StringIds.wallet_password_title);
    }

    @Override
    protected void backListener(int type) {
        // Back presses, from the toolbar or the system, are swallowed while the password is being
        // submitted.
        if (flow.canGoBack()) {
            super.backListener(type);
        }
    }

    @Override
    protected void initListener() {
        wkVBinding.actionButton.setOnClickListener(this::onNextClick);
        wkVBinding.hintView.setOnClickListener(this::onRetryButtonClick);
        wkVBinding.titleView.setOnClickListener(this::onActionClick);
    }

    @Override
    protected void initView() {
        // Routes the system back press through backListener so that the same SUBMITTING check
        // applies.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backListener(2);
            }
        });
        pinViews = new TextView[]{
                wkVBinding.getRoot().findViewById(ViewIds.pin_dot_1),
                wkVBinding.getRoot().findViewById(ViewIds.pin_dot_2),
                wkVBinding.getRoot().findViewById(ViewIds.pin_dot_3),
                wkVBinding.getRoot().findViewById(ViewIds.pin_dot_4),
                wkVBinding.getRoot().findViewById(ViewIds.pin_dot_5),
                wkVBinding.getRoot().findViewById(ViewIds.pin_dot_6)
        };
        TextView[] numberViews = new TextView[]{
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_0),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_1),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_2),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_3),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_4),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_5),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_6),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_7),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_8),
                wkVBinding.getRoot().findViewById(ViewIds.pin_key_9)
        };
        ImageButton deleteView = wkVBinding.getRoot().findViewById(ViewIds.pin_key_delete);
        // Ten digit keys plus delete, held together so updateUi can enable or dim them all at
        // once.
        keyViews = new View[11];
        for (int index = 0; index < 10; index++) {
            // Index 0 maps to '0' and so on up to index 9 for '9'; digit is a fresh local on each
            // pass, so each lambda keeps its own value.
            char digit = (char) ('0' + index);
            keyViews[index] = numberViews[index];
            numberViews[index].setOnClickListener(v -> onKeyClick(digit, v));
        }
        keyViews[10] = deleteView;
        deleteView.setOnClickListener(this::onDeleteClick);
        // Starts in LOADING so that no input is accepted before the wallet info says which steps
        // apply.
        flow.reset();
        updateUi();
        loadWalletInfo();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Cancels a pending mismatch-hint timer and drops the typed digits and the PINs held by
        // the flow.
        wkVBinding.titleView.removeCallbacks(clearErrorTask);
        pinBuffer.clear();
        flow.reset();
        super.onDestroy();
    }

    private void onKeyClick(char digit, View source) {
        appendDigit(digit);
    }

    private void onDeleteClick(View source) {
        deleteDigit();
    }

    private void onNextClick(View source) {
        submitStep();
    }

    private void onRetryButtonClick(View source) {
        retryLoad();
    }

    private void onActionClick(View source) {
        retryLoad();
    }

    private void appendDigit(char digit) {
        // Key presses are dropped outside the three entry steps, for instance while loading or
        // submitting.
        if (!flow.canInput()) {
            return;
        }
        pinBuffer.append(digit);
        updateUi();
    }

    private void deleteDigit() {
        if (!flow.canInput()) {
            return;
        }
        pinBuffer.deleteLast();
        updateUi();
    }

    private void submitStep() {
        // The buffer is read only when the next button is pressed. acceptInput returns IGNORED
        // unless the buffer holds exactly six digits and the flow is in an entry step.
        WalletPasswordFlow.Result result = flow.acceptInput(pinBuffer.getDigits());
        switch (result) {
            case NEED_MORE:
                // The step has advanced and the flow has stored the PIN, so the pad is emptied for
                // the next entry and any pending hint timer is dropped.
                pinBuffer.clear();
                showError = false;
                wkVBinding.titleView.removeCallbacks(clearErrorTask);
                updateUi();
                return;
            case MISMATCH:
                // The flow stays on ENTER_CONFIRM and keeps the new PIN, so only the confirmation
                // has to be typed again.
                pinBuffer.clear();
                showError = true;
                updateUi();
                // Hide the mismatch hint again after a short delay.
                wkVBinding.titleView.removeCallbacks(clearErrorTask);
                wkVBinding.titleView.postDelayed(clearErrorTask, 1000L);
                return;
            case READY_TO_SET:
            case READY_TO_CHANGE:
                pinBuffer.clear();
                showError = false;
                wkVBinding.titleView.removeCallbacks(clearErrorTask);
                updateUi();
                // The flow is now in SUBMITTING, so the keys, the button and back stay disabled
                // until the request returns.
                submitPassword(result);
                return;
            default:
                // Reached for IGNORED, for example when fewer than six digits were entered.
                ToastHelper.getInstance().showToast(getString(StringIds.wallet_password_incomplete));
        }
    }

    private void clearError() {
        // Does nothing once the screen is gone, or when a later step has already cleared the hint.
        if (destroyed || !showError) {
            return;
        }
        showError = false;
        updateUi();
    }

    private void loadWalletInfo() {
        // Everything returns to LOADING before the request, so a retry from LOAD_ERROR starts with
        // empty input.
        showError = false;
        pinBuffer.clear();
        flow.reset();
        updateUi();
        RedpacketApi.getInstance().getWalletInfo(new SimpleCallback<WalletInfo>() {
            @Override
            public void onSuccess(WalletInfo walletInfo) {
                if (destroyed) {
                    return;
                }
                if (walletInfo == null) {
                    // An empty body counts as a load failure, but with no message to show.
                    showLoadFailure(null);
                    return;
                }
                // Picks the first entry step: ENTER_CURRENT when a password exists, ENTER_NEW when
                // one is being set for the first time.
                flow.setHasTradePassword(walletInfo.has_trade_password);
                updateUi();
            }

            @Override
            public void onFail(int code, String msg) {
                if (!destroyed) {
                    showLoadFailure(msg);
                }
            }
        });
    }

    private void updateUi() {
        WalletPasswordFlow.Step step = flow.getStep();
        int hintId;
        int titleId;
        switch (step) {
            case LOAD_ERROR:
                hintId = StringIds.wallet_password_load_failed;
                titleId = StringIds.wallet_password_tap_retry;
                break;
            case ENTER_CURRENT:
                hintId = StringIds.wallet_password_enter_current;
                titleId = StringIds.wallet_password_enter_current_tip;
                break;
            case ENTER_NEW:
                // The same step reads as entering a new password when changing, and as setting one
                // when none exists yet.
                hintId = flow.getHasTradePassword() ? StringIds.wallet_password_enter_new : StringIds.wallet_password_set_new;
                titleId = StringIds.wallet_password_enter_new_tip;
                break;
            case ENTER_CONFIRM:
                hintId = StringIds.wallet_password_confirm;
                // The mismatch text appears only on the confirm step, the only step where
                // acceptInput can return MISMATCH.
                titleId = showError ? StringIds.wallet_password_mismatch : StringIds.wallet_password_confirm_tip;
                break;
            case SUBMITTING:
                hintId = StringIds.wallet_password_submitting;
                titleId = StringIds.wallet_password_submitting_tip;
                break;
            case LOADING:
            default:
                hintId = StringIds.wallet_password_loading;
                titleId = StringIds.wallet_password_loading_tip;
                break;
        }
        wkVBinding.hintView.setText(hintId);
        wkVBinding.titleView.setText(titleId);
        // The title uses the error colour while showError is set and the plain colour otherwise.
        wkVBinding.titleView.setTextColor(Color.parseColor(showError ? "#FF4427" : "#95999D"));
        wkVBinding.actionButton.setText(step == WalletPasswordFlow.Step.ENTER_CONFIRM
                ? StringIds.confirm : StringIds.wallet_password_next);

        // The keys and the action button share one switch: they are enabled only in ENTER_CURRENT,
        // ENTER_NEW and ENTER_CONFIRM, and dimmed otherwise.
        boolean inputEnabled = flow.canInput();
        for (View keyView : keyViews) {
            keyView.setEnabled(inputEnabled);
            keyView.setAlpha(inputEnabled ? 1f : 0.55f);
        }
        wkVBinding.actionButton.setEnabled(inputEnabled);
        wkVBinding.buttonRow.setAlpha(inputEnabled ? 1f : 0.45f);
        // Swipe-back is turned off during SUBMITTING, matching canGoBack.
        mSwipeBackLayout.setEnableGesture(step != WalletPasswordFlow.Step.SUBMITTING);
        renderDots();
    }

    private void renderDots() {
        // Fills one dot per typed digit across the six dot views: three digits fill dots 1 to 3
        // and leave 4 to 6 blank.
        int length = pinBuffer.length();
        for (int i = 0; i < pinViews.length; i++) {
            pinViews[i].setText(i < length ? "●" : "");
        }
    }

    private void retryLoad() {
        // Taps on both the hint and the title land here, and they reload only when the load has
        // failed.
        if (flow.getStep() == WalletPasswordFlow.Step.LOAD_ERROR) {
            loadWalletInfo();
        }
    }

    private void showLoadFailure(String message) {
        // Clears any stored PINs and moves the flow to LOAD_ERROR, which shows the tap-to-retry
        // text.
        flow.markLoadError();
        updateUi();
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.getInstance().showToast(message);
        }
    }

    private void submitPassword(WalletPasswordFlow.Result result) {
        SimpleCallback<CommonResponse> callback =
                new SimpleCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        if (destroyed) {
                            return;
                        }
                        ToastHelper.getInstance().showToast(getString(StringIds.wallet_password_submit_success));
                        // Reports RESULT_OK to the caller before closing.
                        WalletPasswordActivity.this.setResult(RESULT_OK);
                        WalletPasswordActivity.this.finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (destroyed) {
                            return;
                        }
                        // On failure everything typed is discarded and the flow returns to its
                        // first entry step, so the whole sequence must be entered again; the
                        // server message is preferred over the generic text.
                        pinBuffer.clear();
                        showError = false;
                        flow.restartEntry();
                        updateUi();
                        ToastHelper.getInstance().showToast(TextUtils.isEmpty(msg)
                                ? getString(StringIds.wallet_password_submit_failed) : msg);
                    }
                };
        if (result == WalletPasswordFlow.Result.READY_TO_CHANGE) {
            // A change sends the stored current PIN together with the new one; a first-time set
            // sends only the new PIN.
            RedpacketApi.getInstance().changeTradePassword(flow.getCurrentPassword(), flow.getNewPassword(), callback);
        } else {
            RedpacketApi.getInstance().setTradePassword(flow.getNewPassword(), callback);
        }
    }
}
