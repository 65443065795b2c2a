/*
 * Shows a discovery page whose charity row appears only when a remotely fetched config enables it,
 * and opens a charity web page once a code typed by the user is verified. Each resume fetches the
 * config; tapping the row opens an input dialog, the entered code is verified through
 * CharityModel, and a valid result launches WKCharityWebViewActivity with its URL. Two request
 * counters act as tokens: each request captures the incremented value and pausing bumps both, so a
 * callback that arrives after a pause or after a newer request is dropped. Errors go through
 * showTip, which fills the tip view and also shows a toast.
 */
package com.chat.uikit.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import charitydata.CharityConfig;
import charitydata.CharityInfo;

import app.charity.CharityModel;

import com.chat.base.act.WKCharityWebViewActivity;
import com.chat.base.base.WKBaseFragment;
import com.chat.uikit.StringIds;

import app.common.InputDialogManager;
import app.common.ToastHelper;

import app.binding.InfoRowBinding;

import app.analytics.Analytics;

import validator.UrlValidatorHolder;

public class DiscoveryFragment extends WKBaseFragment<InfoRowBinding> {
    /**
     * Last config that loaded successfully; it stays null until the first success, and a failed
     * reload leaves the earlier value in place.
     */
    private CharityConfig charityConfig;
    /**
     * Tokens compared in the callbacks: with configRequestId at 3, a load captures 4, a pause then
     * makes it 5, so the late callback carrying 4 is ignored.
     */
    private int configRequestId;
    private int verifyRequestId;

    @Override
    protected InfoRowBinding getViewBinding() {
        return InfoRowBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListener() {
        wkVBinding.scanView.setOnClickListener(this::onScanClick);
        wkVBinding.charityView.setOnClickListener(this::onCharityClick);
    }

    @Override
    protected void initView() {
        // Hidden until a loaded config has enabled set.
        wkVBinding.charityView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Invalidate callbacks of requests started before pausing
        configRequestId++;
        verifyRequestId++;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCharityConfig();
    }

    private void onScanClick(View view) {
        Analytics.getInstance().logEvent("wk_scan_show", getActivity());
    }

    private void onCharityClick(View view) {
        showCodeInputDialog();
    }

    private void loadCharityConfig() {
        int requestId = ++configRequestId;
        // Hidden while the fetch is in flight; onConfigLoaded decides whether it becomes visible
        // again.
        wkVBinding.charityView.setVisibility(View.GONE);
        CharityModel.getInstance().fetchConfig((config, error) -> onConfigLoaded(requestId, config, error));
    }

    private void onConfigLoaded(int requestId, CharityConfig config, String error) {
        // isPageActive also requires the fragment to be resumed, so results arriving while paused
        // are discarded as well.
        if (!isPageActive() || requestId != configRequestId) {
            return;
        }
        if (config == null) {
            showTip(TextUtils.isEmpty(error) ? "慈善公益配置读取失败" : error);
            return;
        }
        charityConfig = config;
        // A blank title falls back to the default string resource; otherwise surrounding
        // whitespace is trimmed before display.
        String title = TextUtils.isEmpty(config.title) ? getString(StringIds.defaultCharityTitle) : config.title.trim();
        wkVBinding.charityTitleView.setText(title);
        wkVBinding.charityView.setVisibility(config.enabled ? View.VISIBLE : View.GONE);
        if (config.enabled) {
            wkVBinding.tipView.setVisibility(View.GONE);
        } else {
            showTip("慈善公益暂未开放");
        }
    }

    private void showCodeInputDialog() {
        // Covers taps made before any config has loaded or while the loaded config is disabled.
        if (charityConfig == null || !charityConfig.enabled) {
            showTip("慈善公益暂未开放");
            return;
        }
        InputDialogManager.getInstance().showInputDialog(requireActivity(), "输入小程序码", "", "",
                "请输入小程序码", 256, this::verifyMiniProgramCode);
    }

    private void verifyMiniProgramCode(String code) {
        // Rejects null, empty and whitespace-only input; the code passed on is trimmed, so "  ab1
        // " is verified as "ab1".
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            showTip("小程序码不能为空");
            return;
        }
        requestVerify(code.trim());
    }

    private void requestVerify(String code) {
        int requestId = ++verifyRequestId;
        CharityModel.getInstance().verifyCode(code, (info, error) -> onVerifyResult(requestId, info, error));
    }

    private void onVerifyResult(int requestId, CharityInfo info, String error) {
        if (!isPageActive() || requestId != verifyRequestId) {
            return;
        }
        if (info == null) {
            showTip(TextUtils.isEmpty(error) ? "验证码错误" : error);
            return;
        }
        openCharityPage(info);
    }

    private void openCharityPage(CharityInfo info) {
        // The URL is checked before page activity, so an invalid URL still reaches showTip, which
        // applies its own lighter guard.
        if (!UrlValidatorHolder.isValid(info.url)) {
            showTip("慈善公益网页地址无效");
            return;
        }
        if (!isPageActive()) {
            return;
        }
        Intent intent = new Intent(requireActivity(), WKCharityWebViewActivity.class);
        intent.putExtra("url", info.url);
        // Falls back to the default title only when no config has loaded; otherwise config.title
        // is passed as stored, without the trimming used for the row.
        intent.putExtra("page_title", charityConfig == null ? getString(StringIds.defaultCharityTitle) : charityConfig.title);
        startActivity(intent);
    }

    private void showTip(String text) {
        // Callbacks can call this late, so it returns early when the fragment is detached or its
        // binding or activity is gone.
        if (!isAdded() || wkVBinding == null || getActivity() == null) {
            return;
        }
        wkVBinding.tipView.setText(text);
        wkVBinding.tipView.setVisibility(View.VISIBLE);
        ToastHelper.getInstance().showToast(text);
    }

    private boolean isPageActive() {
        return isAdded()
                && isResumed()
                && getActivity() != null
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed();
    }
}
