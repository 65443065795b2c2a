/*
 * Shows one red-packet claim dialog at a time. showIfNeeded creates and shows it only when no
 * tracked instance is showing, and onCreate puts it into a loading state and fetches the packet's
 * details, then its claim list, to choose what to show. Tapping open runs a frame animation while
 * the claim request runs: success opens the detail activity and dismisses, and failure maps the
 * server message to a final message or back to the open button. Every network callback checks
 * canUpdate first, so replies that arrive after dismiss or after the activity finishes are
 * dropped.
 */
package com.chat.uikit.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.AppConfig;
import com.chat.base.config.UrlConfig;
import com.chat.uikit.StringIds;
import com.chat.uikit.enity.RedpacketClaim;
import com.chat.uikit.enity.RedpacketInfo;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelType;

import java.lang.ref.WeakReference;
import java.util.List;

import api.RedpacketApi;
import app.binding.RedpacketDialogBinding;
import image.ImageLoader;
import app.network.SimpleCallback;

/**
 * 红包领取浮窗。
 * <p>
 * 通过 {@link #showIfNeeded(Activity, String)} 全局唯一实例。
 */
public final class RedpacketDialog extends Dialog {
    /**
     * Held weakly, so this static field alone does not keep a dismissed dialog or its activity
     * reachable.
     */
    private static WeakReference<RedpacketDialog> currentDialog = new WeakReference<>(null);

    private final Activity activity;
    private final String redpacketNo;
    /**
     * Bound to the main looper, so every animation frame posted here runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used as image resource ids that frameAnimator cycles through; index 0 is the resting icon
     * restored by showOpenButton and stopAnimation, so the array must not be empty.
     */
    private final int[] frameIcons = KeyCodeTable.getKeyCodes();
    private RedpacketDialogBinding binding;
    private RedpacketInfo redpacketInfo;
    private RedpacketClaim myClaim;
    private String defaultMessage;
    private int frameIndex;
    private boolean claiming;
    /**
     * Set once in dismiss and never cleared; canUpdate reads it to reject late callbacks.
     */
    private boolean dismissed;
    /**
     * Reposts itself every 125 ms, which is 8 frames a second, and stops itself once claiming is
     * cleared or the dialog can no longer update. With 4 icons, frameIndex runs 0, 1, 2, 3, 0.
     */
    private final Runnable frameAnimator = new Runnable() {
        @Override
        public void run() {
            if (!claiming || binding == null || !canUpdate()) {
                handler.removeCallbacks(this);
                return;
            }
            binding.openIcon.setImageResource(frameIcons[frameIndex]);
            frameIndex = (frameIndex + 1) % frameIcons.length;
            handler.postDelayed(this, 125L);
        }
    };

    private RedpacketDialog(Activity activity, String redpacketNo) {
        super(activity);
        this.activity = activity;
        this.redpacketNo = redpacketNo;
    }

    public static void showIfNeeded(Activity activity, String redpacketNo) {
        if (activity.isFinishing() || TextUtils.isEmpty(redpacketNo)) return;
        RedpacketDialog dialog = currentDialog.get();
        // A second call while a dialog is showing is ignored, even when it passes a different red
        // packet number.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new RedpacketDialog(activity, redpacketNo);
        currentDialog = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.show runs onCreate on the first show, so binding is set before show() starts the
        // entrance animation.
        binding = RedpacketDialogBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        binding.avatarView.setSize(60f, 30f);
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.openButton.setOnClickListener(this::onOpenClick);
        binding.detailButton.setOnClickListener(this::onDetailClick);
        // The loading state is set before the request, so the open button stays disabled until
        // loadClaims picks a state.
        showLoadingState();
        loadRedpacketInfo();
    }

    // 弹窗 size 由 WindowManager 控制而不是 XML。
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts dp to pixels; at density 2.0 the window is 640 by 930 px.
        params.width = Math.round(320f * density);
        params.height = Math.round(465f * density);
        params.dimAmount = 0.66f;
        window.setAttributes(params);
        // 入场动画：淡入 + 缩放。
        binding.contentContainer.setAlpha(0f);
        binding.contentContainer.setScaleX(0.88f);
        binding.contentContainer.setScaleY(0.88f);
        binding.contentContainer.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(220L)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    @Override
    public void dismiss() {
        // Set before super.dismiss, so callbacks that arrive while the window is closing already
        // fail canUpdate.
        dismissed = true;
        stopAnimation();
        // Cleared only when the static slot still points here, so an older dialog closing late
        // does not drop the reference to a newer one.
        if (currentDialog.get() == this) {
            currentDialog.clear();
        }
        if (binding != null) {
            binding.contentContainer.animate().cancel();
        }
        super.dismiss();
    }

    private void loadRedpacketInfo() {
        RedpacketApi.getInstance().getRedpacketDetail(redpacketNo, new SimpleCallback<RedpacketInfo>() {
            @Override
            public void onSuccess(RedpacketInfo info) {
                if (!canUpdate()) return;
                redpacketInfo = info;
                bindInfo(info);
                // Claims are fetched only after redpacketInfo is stored, because both loadClaims
                // callbacks read it.
                loadClaims();
            }

            @Override
            public void onFail(int code, String msg) {
                if (!canUpdate()) return;
                // The close button is the only way out here, since showDetail is false.
                showMessage(TextUtils.isEmpty(msg) ? activity.getString(StringIds.redpacket_load_failed) : msg, false);
            }
        });
    }

    private void bindInfo(RedpacketInfo info) {
        // Kept so updateState can restore this text whenever the state returns to openable.
        defaultMessage = TextUtils.isEmpty(info.message) ? activity.getString(StringIds.redpacket_default_message) : info.message;
        binding.messageText.setText(defaultMessage);
        binding.avatarView.showAvatar(info.sender_uid, WKChannelType.PERSONAL);
        binding.senderNameText.setText(activity.getString(StringIds.redpacket_sender_format, resolveSenderName(info.sender_uid)));
        if (!TextUtils.isEmpty(info.cover_url)) {
            ImageLoader.getInstance().loadImage(activity, UrlConfig.getFullUrl(info.cover_url), binding.coverImage);
        }
    }

    private void loadClaims() {
        RedpacketApi.getInstance().getRedpacketClaims(redpacketNo, new SimpleCallback<List<RedpacketClaim>>() {
            @Override
            public void onSuccess(List<RedpacketClaim> claims) {
                if (!canUpdate()) return;
                myClaim = findMyClaim(claims);
                // Counts as claimed when the list holds an entry for the current uid or the server
                // flag is set.
                updateState(RedpacketClaimState.getState(redpacketInfo,
                        myClaim != null || redpacketInfo.my_claimed, AppConfig.getInstance().getUid()));
            }

            @Override
            public void onFail(int code, String msg) {
                if (!canUpdate()) return;
                // When the claim list fails, the server's my_claimed flag alone decides the
                // claimed state.
                updateState(RedpacketClaimState.getState(redpacketInfo, redpacketInfo.my_claimed, AppConfig.getInstance().getUid()));
            }
        });
    }

    private void tryClaim() {
        // Blocks repeated taps from starting a second claim; showMessage or the claim failure path
        // clears the flag.
        if (claiming) return;
        if (!RedpacketClaimState.canOpen(redpacketInfo, AppConfig.getInstance().getUid())) return;
        claiming = true;
        binding.openButton.setEnabled(false);
        startAnimation();
        claimRedpacket();
    }

    private void claimRedpacket() {
        // If the dialog can no longer update, claiming stays true and frameAnimator stops itself
        // on its next frame.
        if (!canUpdate()) return;
        RedpacketApi.getInstance().claim(redpacketNo, new SimpleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (!canUpdate()) return;
                // The normalized amount is passed on, so the detail activity receives it as
                // claimed_amount.
                String amount = MoneyFormat.normalizeAmount(result.getString("amount"));
                openDetailActivity(true, amount);
            }

            @Override
            public void onFail(int code, String msg) {
                if (!canUpdate()) return;
                // Clearing claiming first lets the open button start a new claim when
                // applyStatusText shows it again.
                claiming = false;
                stopAnimation();
                binding.loadingView.setVisibility(View.GONE);
                applyStatusText(msg);
            }
        });
    }

    /**
     * Checks the messages in order and the first match wins. Expired and finished also set
     * display_status and offer the detail button; the sent-by-self message offers detail without
     * changing the status; membership and frozen messages leave only the close button. Any other
     * message shows the open button again with the message as text, so the user can retry.
     */
    private void applyStatusText(String message) {
        String status = TextUtils.isEmpty(message) ? activity.getString(StringIds.redpacket_claim_failed) : message;
        if (status.contains("已过期")) {
            redpacketInfo.display_status = "expired";
            showMessage(status, true);
            return;
        }
        if (status.contains("已领取完")) {
            redpacketInfo.display_status = "finished";
            showMessage(status, true);
            return;
        }
        if (status.contains("自己发送")) {
            showMessage(status, true);
            return;
        }
        if (status.contains("不属于") || status.contains("不是该群成员") || status.contains("风控冻结")) {
            showMessage(status, false);
            return;
        }
        showOpenButton();
        binding.messageText.setText(status);
    }

    /**
     * An openable state shows the open button and hides detail; every other state hides the open
     * button and shows the detail button with the state text.
     */
    private void updateState(RedpacketClaimState.DetailState state) {
        stopAnimation();
        binding.loadingView.setVisibility(View.GONE);
        boolean openable = state == RedpacketClaimState.DetailState.OPENABLE;
        binding.openButton.setVisibility(openable ? View.VISIBLE : View.GONE);
        binding.openButton.setEnabled(openable);
        binding.detailButton.setVisibility(openable ? View.GONE : View.VISIBLE);
        if (openable) {
            binding.messageText.setText(defaultMessage);
            showOpenButton();
        } else {
            binding.messageText.setText(getStateText(state));
        }
    }

    private void showOpenButton() {
        binding.openButton.setVisibility(View.VISIBLE);
        binding.openButton.setEnabled(true);
        binding.openIcon.setVisibility(View.VISIBLE);
        binding.openIcon.setImageResource(frameIcons[0]);
        binding.loadingView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        binding.openButton.setVisibility(View.VISIBLE);
        binding.openButton.setEnabled(false);
        binding.openIcon.setVisibility(View.INVISIBLE);
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.detailButton.setVisibility(View.GONE);
        binding.messageText.setText(StringIds.redpacket_loading);
    }

    /**
     * Ends any claim in progress and leaves only the message, plus the detail button when
     * showDetail is true.
     */
    private void showMessage(String message, boolean showDetail) {
        claiming = false;
        stopAnimation();
        binding.loadingView.setVisibility(View.GONE);
        binding.openButton.setVisibility(View.GONE);
        binding.detailButton.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        binding.messageText.setText(message);
    }

    private void startAnimation() {
        // Removing pending callbacks first keeps two frame chains from running at once when start
        // is called again.
        handler.removeCallbacks(frameAnimator);
        frameIndex = 0;
        // Runs the first frame at once, which draws frame 0 and schedules the next one.
        frameAnimator.run();
    }

    private void stopAnimation() {
        handler.removeCallbacks(frameAnimator);
        frameIndex = 0;
        // binding can be null when dismiss runs before onCreate has inflated the view.
        if (binding != null) binding.openIcon.setImageResource(frameIcons[0]);
    }

    private void openDetailActivity(boolean claimedNow, String claimedAmount) {
        // When the activity is finishing, the dialog closes without starting the detail screen.
        if (activity.isFinishing()) {
            dismiss();
            return;
        }
        Intent intent = new Intent(activity, WalletRedpacketDetailActivity.class);
        intent.putExtra("redpacket_no", redpacketNo);
        intent.putExtra("claimed_now", claimedNow);
        // The amount comes from the first source present: the amount just claimed, then the
        // matching claim's amount_cent, then the server's my_claim_amount_cent. For example, a
        // claim with amount_cent 150 sends formatCents(150), and no extra is added when none of
        // the three is known.
        if (!TextUtils.isEmpty(claimedAmount)) {
            intent.putExtra("claimed_amount", claimedAmount);
        } else if (myClaim != null) {
            intent.putExtra("claimed_amount", MoneyFormat.formatCents(myClaim.amount_cent));
        } else if (redpacketInfo != null && redpacketInfo.my_claimed) {
            intent.putExtra("claimed_amount", MoneyFormat.formatCents(redpacketInfo.my_claim_amount_cent));
        }
        activity.startActivity(intent);
        dismiss();
    }

    private String resolveSenderName(String senderUid) {
        // For the current user, the local user name is used when it is not empty.
        if (TextUtils.equals(senderUid, AppConfig.getInstance().getUid())
                && !TextUtils.isEmpty(AppConfig.getInstance().getUserName())) {
            return AppConfig.getInstance().getUserName();
        }
        WKChannel channel = WKIM.getInstance().getChannelManager()
                .getChannel(senderUid, WKChannelType.PERSONAL);
        if (channel == null) return activity.getString(StringIds.redpacket_default_sender_name);
        // A channel remark wins over the channel name; the default sender name is used when the
        // channel is missing or both are empty.
        String name = TextUtils.isEmpty(channel.channelRemark) ? channel.channelName : channel.channelRemark;
        return TextUtils.isEmpty(name) ? activity.getString(StringIds.redpacket_default_sender_name) : name;
    }

    private RedpacketClaim findMyClaim(List<RedpacketClaim> claims) {
        if (claims == null || claims.isEmpty()) return null;
        String myUid = AppConfig.getInstance().getUid();
        for (RedpacketClaim claim : claims) {
            // Null entries are skipped and the first claim matching the current uid is returned.
            if (claim != null && TextUtils.equals(myUid, claim.claimer_uid)) {
                return claim;
            }
        }
        return null;
    }

    private int getStateText(RedpacketClaimState.DetailState state) {
        if (state == RedpacketClaimState.DetailState.SENT_BY_ME) return StringIds.redpacket_sent_by_me;
        if (state == RedpacketClaimState.DetailState.CLAIMED_BY_ME) return StringIds.redpacket_claimed_by_me;
        if (state == RedpacketClaimState.DetailState.FINISHED) return StringIds.redpacket_finished;
        if (state == RedpacketClaimState.DetailState.EXPIRED) return StringIds.redpacket_expired;
        if (state == RedpacketClaimState.DetailState.OPENABLE) return StringIds.redpacket_openable;
        // Any state not listed above maps to the unavailable text.
        return StringIds.redpacket_unavailable;
    }

    private boolean canUpdate() {
        // The dismissed flag covers the gap before isShowing turns false; the activity checks stop
        // updates to a finishing or destroyed activity.
        return !dismissed && isShowing() && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onOpenClick(View v) {
        tryClaim();
    }

    private void onDetailClick(View v) {
        // Opened with claimed_now false, so the amount comes from myClaim or the server's stored
        // claim.
        openDetailActivity(false, null);
    }

}
