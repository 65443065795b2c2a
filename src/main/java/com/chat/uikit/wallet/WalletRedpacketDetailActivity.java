/*
 * Shows the detail page for one red packet: it reads the packet number and an optional
 * already-formatted claimed amount from the launching Intent, loads the packet info, then loads
 * the claim list, and binds them into a header, a summary card and claim rows. The layout mode is
 * resolved from the info and the current uid. It is shared state that picks header sizes, colours,
 * claim-row sizes, tip text and whether the title bar follows scrolling. The claims request starts
 * only after the detail succeeds, so redpacketInfo is set when claims are bound. Header heights
 * are first set in dp, then grown by posted passes that measure the laid-out views.
 */
package com.chat.uikit.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.AppConfig;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.StringIds;
import com.chat.uikit.UikitColorResources;
import com.chat.uikit.ViewIds;
import com.chat.uikit.enity.RedpacketClaim;
import com.chat.uikit.enity.RedpacketInfo;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelType;

import java.util.Collections;
import java.util.List;

import api.RedpacketApi;
import app.binding.RedpacketDetailBinding;
import app.common.ToastHelper;
import app.network.SimpleCallback;
import app.ui.statusbar.StatusBarUtils;

/**
 * 红包详情页。
 * <p>
 * 页面展示分两部分：
 * <ul>
 *     <li>Header：发送方信息、祝福语和领取状态。</li>
 *     <li>领取明细：群聊或自己发出的红包显示汇总和领取列表。</li>
 * </ul>
 * 不同会话和领取状态会通过 {@link RedpacketDetailFormatter.LayoutMode}
 * 切换字段展示策略；页面只负责读取当前已渲染控件尺寸并写入 Header/卡片高度。
 */
public class WalletRedpacketDetailActivity extends WKBaseActivity<RedpacketDetailBinding> {
    /**
     * Key for both requests, taken from the "redpacket_no" extra.
     */
    private String redpacketNo;
    /**
     * Formatted amount the user claimed. The Intent value wins: later sources (the info's
     * own-claim amount, then the user's claim row) only fill it while it is still empty.
     */
    private String claimedAmount;
    /**
     * Null until the detail request succeeds; bindClaims treats null as "hide the claim list".
     */
    private RedpacketInfo redpacketInfo;
    /**
     * Stays PERSONAL_RECIPIENT until bindRedpacketInfo resolves the real mode from the loaded
     * info.
     */
    private RedpacketDetailFormatter.LayoutMode layoutMode = RedpacketDetailFormatter.LayoutMode.PERSONAL_RECIPIENT;

    @Override
    protected RedpacketDetailBinding getViewBinding() {
        return RedpacketDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * The back icon is tinted white to match the white title text used on the coloured header; -1
     * is returned to the base activity in place of a resource id.
     */
    @Override
    protected int getBackResourceID(ImageView imageView) {
        imageView.setColorFilter(Color.WHITE);
        return -1;
    }

    /**
     * The right-hand text is styled to match the white header; tapping it goes through
     * rightLayoutClick to the records page.
     */
    @Override
    protected String getRightTvText(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        return getString(StringIds.redpacketRecords);
    }

    @Override
    protected int getTitleBg(View titleView) {
        return UikitColorResources.redpacketTitleBg;
    }

    @Override
    protected void initListener() {
        wkVBinding.walletTipTv.setOnClickListener(this::openWallet);
        // The cast selects NestedScrollView's own listener type, since the lambda alone would be
        // ambiguous with View's scroll-change listener.
        wkVBinding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onContentScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    @Override
    protected void initPresenter() {
        // Both extras are read here, before initView starts loading, so loadDetail and
        // bindRedpacketInfo see them.
        redpacketNo = getIntent().getStringExtra("redpacket_no");
        claimedAmount = getIntent().getStringExtra("claimed_amount");
        if (TextUtils.isEmpty(redpacketNo)) {
            finish();
        }
    }

    /**
     * Every section that depends on server data starts hidden and is revealed by the bind methods
     * once results arrive; loadDetail then starts the detail, then claims, chain.
     */
    @Override
    protected void initView() {
        wkVBinding.senderAvatarView.setSizeAndRadius(64f, 32f);
        wkVBinding.statusTv.setText(StringIds.statusInitial);
        wkVBinding.titleBar.getRoot().setBackgroundColor(Color.TRANSPARENT);
        wkVBinding.amountLayout.setVisibility(View.GONE);
        wkVBinding.summaryTv.setVisibility(View.GONE);
        wkVBinding.summaryTopDivider.setVisibility(View.GONE);
        wkVBinding.summaryBottomDivider.setVisibility(View.GONE);
        wkVBinding.claimListLayout.setVisibility(View.GONE);
        wkVBinding.claimEmptyView.setVisibility(View.GONE);
        wkVBinding.bottomPanel.setVisibility(View.GONE);
        loadDetail();
    }

    private void openWallet(View view) {
        startActivity(new Intent(this, WalletActivity.class));
    }

    @Override
    protected void rightLayoutClick() {
        startActivity(new Intent(this, WalletRedpacketRecordsActivity.class));
    }

    @Override
    protected void setTitle(TextView textView) {
        textView.setText(StringIds.redpacketDetailTitle);
        textView.setTextColor(Color.WHITE);
    }

    @Override
    protected void toggleStatusBarMode() {
        StatusBarUtils.setLightStatusBar(getWindow(), false);
    }

    /**
     * On success the info is stored before binding, because bindClaims and bindClaimState read the
     * field later. On failure the server message, or a fallback string, is toasted and the page
     * closes.
     */
    private void loadDetail() {
        RedpacketApi.getInstance().getRedpacketDetail(redpacketNo, new SimpleCallback<RedpacketInfo>() {
            @Override
            public void onSuccess(RedpacketInfo result) {
                redpacketInfo = result;
                bindRedpacketInfo(result);
                requestClaims();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastHelper.getInstance().showToast(TextUtils.isEmpty(msg) ? getString(StringIds.loadDetailFailed) : msg);
                finish();
            }
        });
    }

    /**
     * A null result and a failure both become an empty list, so bindClaims always runs and the
     * claim state and visibility still settle.
     */
    private void requestClaims() {
        RedpacketApi.getInstance().getRedpacketClaims(redpacketNo, new SimpleCallback<List<RedpacketClaim>>() {
            @Override
            public void onSuccess(List<RedpacketClaim> result) {
                bindClaims(result == null ? Collections.emptyList() : result);
            }

            @Override
            public void onFail(int code, String msg) {
                bindClaims(Collections.emptyList());
            }
        });
    }

    private void bindRedpacketInfo(RedpacketInfo info) {
        // The mode must be resolved first: applyLayoutMode, bindSummary and the tip text all read
        // it.
        layoutMode = RedpacketDetailFormatter.resolveLayoutMode(info, AppConfig.getInstance().getUid());
        // A provisional header layout, built from the info and the Intent amount with the
        // own-claim flag set to false; bindClaimState redoes it once the claim list is known.
        applyLayoutMode(RedpacketDetailFormatter.hasClaimed(info, false, claimedAmount));
        wkVBinding.senderAvatarView.showAvatar(info.sender_uid, WKChannelType.PERSONAL);
        wkVBinding.senderNameTv.setText(getDisplayName(info.sender_uid));
        wkVBinding.messageTv.setText(TextUtils.isEmpty(info.message) ? getString(StringIds.redpacketDefaultMessage) : info.message);
        // Falls back to the info's own-claim amount in cents only when the Intent supplied no
        // amount.
        if (info.my_claimed && TextUtils.isEmpty(claimedAmount)) {
            claimedAmount = MoneyFormat.formatCents(info.my_claim_amount_cent);
        }
        bindSummary(info);
    }

    /**
     * Finds the first non-null claim whose claimer_uid equals the current uid; its presence is the
     * "claimed by me" flag passed to the formatter.
     */
    private void bindClaims(List<RedpacketClaim> claims) {
        String myUid = AppConfig.getInstance().getUid();
        RedpacketClaim myClaim = null;
        for (RedpacketClaim claim : claims) {
            if (claim != null && TextUtils.equals(myUid, claim.claimer_uid)) {
                myClaim = claim;
                break;
            }
        }
        boolean hasClaimed = myClaim != null;
        // Last fallback for the shown amount, taken from the user's own claim row.
        if (hasClaimed && TextUtils.isEmpty(claimedAmount)) {
            claimedAmount = MoneyFormat.formatCents(myClaim.amount_cent);
        }
        bindClaimState(RedpacketDetailFormatter.hasClaimed(redpacketInfo, hasClaimed, claimedAmount));
        // The list is shown for group packets or when the current user sent the packet, the same
        // rule bindSummary uses for the summary card.
        boolean claimListVisible = redpacketInfo != null
                && (redpacketInfo.channel_type == WKChannelType.GROUP || TextUtils.equals(redpacketInfo.sender_uid, myUid));
        wkVBinding.claimListLayout.setVisibility(claimListVisible ? View.VISIBLE : View.GONE);
        wkVBinding.claimEmptyView.setVisibility(claimListVisible && claims.isEmpty() ? View.VISIBLE : View.GONE);
        // Old rows are cleared before adding, so a repeated bind never duplicates rows; when the
        // list is hidden it is also left empty.
        wkVBinding.claimListLayout.removeAllViews();
        if (!claimListVisible) {
            return;
        }
        for (RedpacketClaim claim : claims) {
            if (claim != null) {
                wkVBinding.claimListLayout.addView(createClaimView(claim));
            }
        }
    }

    /**
     * Sets the final claim display: the amount with the wallet tip, or a status line, plus the
     * bottom panel, and re-runs applyLayoutMode with the final claimed flag.
     */
    private void bindClaimState(boolean claimed) {
        RedpacketClaimState.DetailState state = RedpacketClaimState.getState(
                redpacketInfo,
                claimed,
                AppConfig.getInstance().getUid()
        );
        // The amount view needs both the claimed flag and a non-empty amount; for example claimed
        // true with no amount from any source falls to the status-text branch.
        boolean isClaimed = claimed && !TextUtils.isEmpty(claimedAmount);
        applyLayoutMode(isClaimed);
        wkVBinding.amountLayout.setVisibility(isClaimed ? View.VISIBLE : View.GONE);
        wkVBinding.walletTipTv.setVisibility(isClaimed ? View.VISIBLE : View.GONE);
        if (isClaimed) {
            wkVBinding.amountTv.setText(claimedAmount);
            wkVBinding.statusTv.setVisibility(View.GONE);
        } else {
            wkVBinding.statusTv.setText(getStateMessageRes(state));
            // The status line is only shown in personal-recipient mode; the other modes hide it
            // while the amount is not shown.
            wkVBinding.statusTv.setVisibility(layoutMode == RedpacketDetailFormatter.LayoutMode.PERSONAL_RECIPIENT ? View.VISIBLE : View.GONE);
        }
        // The bottom panel appears only for OPENABLE or SENT_BY_ME states, and never in
        // personal-recipient mode.
        boolean bottomPanelVisible = (state == RedpacketClaimState.DetailState.OPENABLE
                || state == RedpacketClaimState.DetailState.SENT_BY_ME)
                && layoutMode != RedpacketDetailFormatter.LayoutMode.PERSONAL_RECIPIENT;
        wkVBinding.bottomPanel.setVisibility(bottomPanelVisible ? View.VISIBLE : View.GONE);
        updateBottomPanel(bottomPanelVisible);
    }

    /**
     * Picks one of three dp presets: personal sender, group, or the fallback used for personal
     * recipient and any other mode. It writes them to the header views, then schedules a
     * measurement pass that may grow the header.
     */
    private void applyLayoutMode(boolean claimed) {
        int headerHeight;
        int contentHeight;
        int avatarSize;
        int avatarTopMargin;
        float avatarRadius;
        int nameTopMargin;
        int titleTopMargin;
        int titleSize;
        int subtitleSize;
        int tipTopMargin;
        int tipTextSize;
        int amountBottomMargin;
        if (layoutMode == RedpacketDetailFormatter.LayoutMode.PERSONAL_SENDER) {
            headerHeight = 294;
            contentHeight = 306;
            avatarSize = 60;
            avatarTopMargin = 120;
            avatarRadius = 30f;
            nameTopMargin = 16;
            titleTopMargin = 5;
            titleSize = 16;
            subtitleSize = 40;
            tipTopMargin = 0;
            tipTextSize = 16;
            amountBottomMargin = 20;
        } else if (layoutMode == RedpacketDetailFormatter.LayoutMode.GROUP) {
            // The group header is taller once an amount is shown. Large font scales add height:
            // fontScale 1.3 gives round(0.3*20)=6, so 313 becomes 319 dp; scales below 1 add
            // nothing because of the max.
            int dynamicHeaderHeight = claimed ? 313 : 246;
            dynamicHeaderHeight += Math.max(0, Math.round((getResources().getConfiguration().fontScale - 1f) * 20f));
            headerHeight = dynamicHeaderHeight;
            // The background card extends 25dp past the group header.
            contentHeight = dynamicHeaderHeight + 25;
            avatarSize = 60;
            avatarTopMargin = 100;
            avatarRadius = 30f;
            nameTopMargin = 10;
            titleTopMargin = 10;
            titleSize = 14;
            subtitleSize = 16;
            tipTopMargin = 10;
            tipTextSize = 14;
            amountBottomMargin = 0;
        } else {
            headerHeight = 392;
            contentHeight = 417;
            avatarSize = 64;
            avatarTopMargin = 120;
            avatarRadius = 7f;
            nameTopMargin = 10;
            titleTopMargin = 5;
            titleSize = 16;
            subtitleSize = 40;
            tipTopMargin = 0;
            tipTextSize = 16;
            amountBottomMargin = 20;
        }

        // Runs first so the summary card size and the colours match the mode just chosen.
        updateBackgrounds();
        setViewHeightDp(wkVBinding.headerLayout, headerHeight);
        setViewHeightDp(wkVBinding.headerBgView, contentHeight);

        setViewSizeDp(wkVBinding.senderAvatarView, avatarSize);
        ViewGroup.MarginLayoutParams avatarParams = (ViewGroup.MarginLayoutParams) wkVBinding.senderAvatarView.getLayoutParams();
        avatarParams.topMargin = dpToPx(avatarTopMargin);
        wkVBinding.senderAvatarView.setLayoutParams(avatarParams);
        wkVBinding.senderAvatarView.setSizeAndRadius(avatarSize, avatarRadius);

        ViewGroup.MarginLayoutParams nameParams = (ViewGroup.MarginLayoutParams) wkVBinding.senderNameTv.getLayoutParams();
        nameParams.topMargin = dpToPx(nameTopMargin);
        wkVBinding.senderNameTv.setLayoutParams(nameParams);

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) wkVBinding.messageTv.getLayoutParams();
        titleParams.topMargin = dpToPx(titleTopMargin);
        wkVBinding.messageTv.setLayoutParams(titleParams);
        wkVBinding.messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        wkVBinding.amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize);
        // The amount's start padding comes from the formatter's per-mode spacing; the end padding
        // is a fixed 16dp.
        ViewCompat.setPaddingRelative(wkVBinding.amountTv, dpToPx(RedpacketDetailFormatter.getItemSpacing(layoutMode)), wkVBinding.amountTv.getPaddingTop(), dpToPx(16), wkVBinding.amountTv.getPaddingBottom());

        ViewGroup.MarginLayoutParams amountParams = (ViewGroup.MarginLayoutParams) wkVBinding.amountLayout.getLayoutParams();
        amountParams.bottomMargin = dpToPx(amountBottomMargin);
        wkVBinding.amountLayout.setLayoutParams(amountParams);

        ViewGroup.MarginLayoutParams tipParams = (ViewGroup.MarginLayoutParams) wkVBinding.walletTipTv.getLayoutParams();
        tipParams.topMargin = dpToPx(tipTopMargin);
        wkVBinding.walletTipTv.setLayoutParams(tipParams);
        wkVBinding.walletTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tipTextSize);
        bindTipText();
        // Posted so updateContentHeight measures the views after the new sizes and margins have
        // been laid out.
        wkVBinding.headerContainer.post(this::updateContentHeight);
    }

    /**
     * Chooses the recipient or the other tip text by mode and colours the link substring where it
     * occurs; if the link text is not found in the tip, the tip is shown uncoloured.
     */
    private void bindTipText() {
        String tip = getString(layoutMode == RedpacketDetailFormatter.LayoutMode.PERSONAL_RECIPIENT
                ? StringIds.redpacketTipRecipient
                : StringIds.redpacketTipOther);
        String link = getString(StringIds.redpacketTipLink);
        SpannableString span = new SpannableString(tip);
        int start = tip.indexOf(link);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, UikitColorResources.tipLinkColor)),
                    start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        wkVBinding.walletTipTv.setText(span);
    }

    /**
     * Fills the summary card for group packets or packets the current user sent, otherwise hides
     * it with both dividers. The formatter's summary state chooses which counts and formatted cent
     * totals go into the format string; an unmatched state shows the default status string.
     */
    private void bindSummary(RedpacketInfo info) {
        boolean groupRedpacket = info.channel_type == WKChannelType.GROUP;
        boolean senderDetail = TextUtils.equals(info.sender_uid, AppConfig.getInstance().getUid());
        boolean summaryVisible = groupRedpacket || senderDetail;
        wkVBinding.summaryTv.setVisibility(summaryVisible ? View.VISIBLE : View.GONE);
        wkVBinding.summaryTopDivider.setVisibility(summaryVisible ? View.VISIBLE : View.GONE);
        wkVBinding.summaryBottomDivider.setVisibility(summaryVisible ? View.VISIBLE : View.GONE);
        if (!summaryVisible) {
            return;
        }

        String totalAmount = MoneyFormat.formatCents(info.total_amount_cent);
        String claimedTotal = MoneyFormat.formatCents(info.claimed_amount_cent);
        RedpacketDetailFormatter.SummaryState summaryState = RedpacketDetailFormatter.getSummaryState(info);
        if (summaryState == RedpacketDetailFormatter.SummaryState.WAITING) {
            wkVBinding.summaryTv.setText(getString(StringIds.summaryWaiting, info.total_count, totalAmount));
        } else if (summaryState == RedpacketDetailFormatter.SummaryState.PARTIAL) {
            wkVBinding.summaryTv.setText(getString(StringIds.summaryPartial, info.claimed_count, info.total_count, claimedTotal, totalAmount));
        } else if (summaryState == RedpacketDetailFormatter.SummaryState.FINISHED) {
            wkVBinding.summaryTv.setText(getString(StringIds.summaryFinished, info.total_count));
        } else if (summaryState == RedpacketDetailFormatter.SummaryState.EXPIRED) {
            wkVBinding.summaryTv.setText(getString(StringIds.summaryExpired, info.claimed_count, info.total_count, claimedTotal, totalAmount));
        } else {
            wkVBinding.summaryTv.setText(StringIds.redpacketStatusDefault);
        }
    }

    /**
     * Builds one claim row. It is inflated against the list for its layout params but not
     * attached, since bindClaims adds it. Group mode uses 72dp rows, 45dp avatars, 15dp side
     * padding, a 12dp info margin and 13sp time; the other modes use 74, 48, 16, 8 and 12.
     */
    private View createClaimView(RedpacketClaim claim) {
        View item = LayoutInflater.from(this).inflate(LayoutIds.itemRedpacketClaim, wkVBinding.claimListLayout, false);
        AvatarView avatarView = item.findViewById(ViewIds.claimAvatarView);
        boolean group = layoutMode == RedpacketDetailFormatter.LayoutMode.GROUP;
        int rowHeight = group ? 72 : 74;
        int avatarSize = group ? 45 : 48;
        View itemRoot = item.findViewById(ViewIds.claimItemLayout);
        setViewHeightDp(itemRoot, rowHeight);
        ViewCompat.setPaddingRelative(itemRoot, dpToPx(group ? 15 : 16), 0, dpToPx(group ? 15 : 16), 0);
        setViewSizeDp(avatarView, avatarSize);
        // A radius of half the size makes the avatar round, for example 45dp gives 22.5.
        avatarView.setSizeAndRadius(avatarSize, avatarSize / 2F);
        avatarView.showAvatar(claim.claimer_uid, WKChannelType.PERSONAL);
        ((TextView) item.findViewById(ViewIds.claimNameTv)).setText(getDisplayName(claim.claimer_uid));
        ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) item.findViewById(ViewIds.claimInfoLayout).getLayoutParams();
        infoParams.setMarginStart(dpToPx(group ? 12 : 8));
        item.findViewById(ViewIds.claimInfoLayout).setLayoutParams(infoParams);
        TextView timeText = item.findViewById(ViewIds.claimTimeTv);
        timeText.setText(TextUtils.isEmpty(claim.claimed_at) ? "" : claim.claimed_at);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, group ? 13 : 12);
        ((TextView) item.findViewById(ViewIds.claimAmountTv)).setText(getString(StringIds.claimAmountFormat,
                MoneyFormat.formatCents(claim.amount_cent)));
        item.findViewById(ViewIds.bestLuckTv).setVisibility(claim.is_best_luck ? View.VISIBLE : View.GONE);
        item.findViewById(ViewIds.claimDividerView).setBackgroundColor(ContextCompat.getColor(this, UikitColorResources.claimDividerColor));
        return item;
    }

    /**
     * Grows the header until its lowest visible element fits. The tail is the first visible of
     * wallet tip, status, amount or message, in that order. The tail's bottom plus its bottom
     * margin plus any text shortfall is compared with the header height.
     */
    private void updateContentHeight() {
        View tail;
        if (wkVBinding.walletTipTv.getVisibility() == View.VISIBLE) {
            tail = wkVBinding.walletTipTv;
        } else if (wkVBinding.statusTv.getVisibility() == View.VISIBLE) {
            tail = wkVBinding.statusTv;
        } else if (wkVBinding.amountLayout.getVisibility() == View.VISIBLE) {
            tail = wkVBinding.amountLayout;
        } else {
            tail = wkVBinding.messageTv;
        }

        int tailMargin = tail.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) tail.getLayoutParams()).bottomMargin
                : 0;
        int textExtra = 0;
        if (tail instanceof TextView) {
            TextView textView = (TextView) tail;
            // Before layout the line count can be 0, so at least one line is assumed.
            int lines = Math.max(1, textView.getLineCount());
            int lineHeight = textView.getLineHeight();
            int fullHeight = lineHeight * lines + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
            // Extra space the text would need: two lines of 50px plus 10px compound padding need
            // 110px; if the view is only 100px tall, 10 is added.
            textExtra = Math.max(0, fullHeight - textView.getHeight());
        }

        int requiredHeight = tail.getBottom() + tailMargin + textExtra;
        int headerHeight = wkVBinding.headerLayout.getHeight();
        // Stopping here ends the posted loop once the content fits.
        if (requiredHeight <= headerHeight) {
            return;
        }

        // The background keeps its overhang below the header: a 700px header with a 760px
        // background growing to 740 makes the background 800.
        int bgOverhang = Math.max(0, wkVBinding.headerBgView.getHeight() - headerHeight);
        setViewHeight(wkVBinding.headerLayout, requiredHeight);
        setViewHeight(wkVBinding.headerBgView, requiredHeight + bgOverhang);
        // Re-measures after this resize, because the new height can change line wrapping and
        // positions.
        wkVBinding.headerContainer.post(this::updateContentHeight);
    }

    /**
     * Group mode uses the group page and title colours and sets a fixed title-bar theme. The other
     * modes use a white page with the red title colour and let the scroll position set the theme.
     * The summary card height and padding also follow the mode.
     */
    private void updateBackgrounds() {
        boolean group = layoutMode == RedpacketDetailFormatter.LayoutMode.GROUP;
        int headerColorRes = group ? UikitColorResources.groupPageBg : android.R.color.white;
        int cardColorRes = group ? UikitColorResources.groupTitleBg : UikitColorResources.redpacketTitleBg;
        int headerColor = ContextCompat.getColor(this, headerColorRes);
        int cardColor = ContextCompat.getColor(this, cardColorRes);
        wkVBinding.rootLayout.setBackgroundColor(headerColor);
        wkVBinding.scrollView.setBackgroundColor(headerColor);
        wkVBinding.contentLayout.setBackgroundColor(headerColor);
        wkVBinding.titleBar.getRoot().setBackgroundColor(cardColor);
        wkVBinding.titleBar.titleBarLayout.setBackgroundColor(cardColor);
        wkVBinding.titleBar.titleContentLayout.setBackgroundColor(cardColor);
        wkVBinding.bottomPanel.setBackgroundColor(headerColor);
        wkVBinding.summaryTv.setBackgroundColor(headerColor);

        setViewHeightDp(wkVBinding.summaryTv, RedpacketDetailFormatter.getCardHeight(layoutMode));
        int topPadding = dpToPx(RedpacketDetailFormatter.getTopPadding(layoutMode));
        ViewCompat.setPaddingRelative(wkVBinding.summaryTv, dpToPx(16), topPadding, dpToPx(16), topPadding);
        if (group) {
            applyTheme(cardColor, Color.WHITE, false);
        } else {
            // Posted because the title bar and header heights are only known after layout.
            wkVBinding.titleBar.getRoot().post(this::onScrollCheck);
        }
    }

    /**
     * For the current user the configured user name is used when non-empty. For anyone else the
     * channel remark is preferred over the channel name, and the default name is used when the
     * channel is missing or both are empty.
     */
    private String getDisplayName(String uid) {
        if (TextUtils.equals(uid, AppConfig.getInstance().getUid()) && !TextUtils.isEmpty(AppConfig.getInstance().getUserName())) {
            return AppConfig.getInstance().getUserName();
        }
        WKChannel channel = WKIM.getInstance().getChannelManager().getChannel(uid, WKChannelType.PERSONAL);
        if (channel == null) {
            return getString(StringIds.defaultUserName);
        }
        String name = TextUtils.isEmpty(channel.channelRemark) ? channel.channelName : channel.channelRemark;
        return TextUtils.isEmpty(name) ? getString(StringIds.defaultUserName) : name;
    }

    /**
     * Maps a detail state to its status text; OPENABLE and any state not listed fall back to the
     * default status string.
     */
    private int getStateMessageRes(RedpacketClaimState.DetailState state) {
        if (state == RedpacketClaimState.DetailState.SENT_BY_ME) {
            return StringIds.stateSentByMe;
        }
        if (state == RedpacketClaimState.DetailState.CLAIMED_BY_ME) {
            return StringIds.stateClaimedByMe;
        }
        if (state == RedpacketClaimState.DetailState.FINISHED) {
            return StringIds.stateFinished;
        }
        if (state == RedpacketClaimState.DetailState.EXPIRED) {
            return StringIds.stateExpired;
        }
        return StringIds.redpacketStatusDefault;
    }

    private void onContentScrolled(NestedScrollView v, int x, int scrollY, int oldScrollX, int oldScrollY) {
        updateStatusBarForScroll(scrollY);
    }

    private void onScrollCheck() {
        updateStatusBarForScroll(wkVBinding.scrollView.getScrollY());
    }

    private void updateStatusBarForScroll(int scrollY) {
        // Group mode keeps the fixed theme set in updateBackgrounds, so scrolling never changes
        // it.
        if (layoutMode == RedpacketDetailFormatter.LayoutMode.GROUP) {
            return;
        }
        int titleBarHeight = wkVBinding.titleBar.getRoot().getHeight();
        // The switch point is the part of the header below the title bar: a 900px header with a
        // 150px bar flips the theme at scrollY 750.
        int headerBelowBar = Math.max(0, wkVBinding.headerLayout.getHeight() - titleBarHeight);
        // Before layout, headerBelowBar is 0, so the bar stays transparent with white text. Once
        // scrolled past the header below the title bar, the bar turns white with dark text and
        // dark status icons.
        boolean darkText = headerBelowBar > 0 && scrollY >= headerBelowBar;
        applyTheme(darkText ? Color.WHITE : Color.TRANSPARENT,
                darkText ? ContextCompat.getColor(this, UikitColorResources.titleTextDark) : Color.WHITE,
                darkText);
    }

    /**
     * Colours all three title-bar layers and tints the back icon and both texts. darkText asks for
     * a light status bar so its icons turn dark on the white background.
     */
    private void applyTheme(int background, int textColor, boolean darkText) {
        wkVBinding.titleBar.getRoot().setBackgroundColor(background);
        wkVBinding.titleBar.titleBarLayout.setBackgroundColor(background);
        wkVBinding.titleBar.titleContentLayout.setBackgroundColor(background);
        wkVBinding.titleBar.backIv.setColorFilter(textColor);
        wkVBinding.titleBar.titleTv.setTextColor(textColor);
        wkVBinding.titleBar.rightTv.setTextColor(textColor);
        if (darkText) {
            StatusBarUtils.setLightStatusBar(getWindow(), true);
        } else {
            StatusBarUtils.setLightStatusBar(getWindow(), false);
        }
    }

    /**
     * The panel sits 48dp above the bottom only in personal-sender mode. While it is visible,
     * content gets a provisional bottom padding of margin plus 35dp so nothing hides under it, and
     * a posted pass replaces that with the measured height. A hidden panel resets the padding to
     * 0.
     */
    private void updateBottomPanel(boolean visible) {
        int bottomMargin = layoutMode == RedpacketDetailFormatter.LayoutMode.PERSONAL_SENDER ? 48 : 0;
        // The cast relies on the panel's parent being a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wkVBinding.bottomPanel.getLayoutParams();
        params.bottomMargin = dpToPx(bottomMargin);
        wkVBinding.bottomPanel.setLayoutParams(params);
        if (!visible) {
            setContentPaddingBottom(0);
            return;
        }

        setContentPaddingBottom(dpToPx(bottomMargin + 35));
        wkVBinding.bottomPanel.post(() -> adjustBottomPanel(params));
    }

    private void adjustBottomPanel(FrameLayout.LayoutParams params) {
        // Skips the adjustment if a later bind hid the panel before this posted pass ran.
        if (wkVBinding.bottomPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        // Uses the panel's laid-out height plus its pixel margin, which replaces the 35dp guess.
        setContentPaddingBottom(wkVBinding.bottomPanel.getHeight() + params.bottomMargin);
    }

    private void setContentPaddingBottom(int paddingBottom) {
        wkVBinding.contentLayout.setPadding(wkVBinding.contentLayout.getPaddingLeft(),
                wkVBinding.contentLayout.getPaddingTop(),
                wkVBinding.contentLayout.getPaddingRight(),
                paddingBottom);
    }

    /**
     * Rounds to whole pixels, for example 45dp at density 2.75 is 123.75, so 124.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Pixel variant, used with measured heights in updateContentHeight.
     */
    private void setViewHeight(View view, int heightPx) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = heightPx;
        view.setLayoutParams(params);
    }

    private void setViewHeightDp(View view, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = dpToPx(heightDp);
        view.setLayoutParams(params);
    }

    /**
     * Sets width and height to the same dp value, for square avatars.
     */
    private void setViewSizeDp(View view, int sizeDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dpToPx(sizeDp);
        params.height = dpToPx(sizeDp);
        view.setLayoutParams(params);
    }
}
