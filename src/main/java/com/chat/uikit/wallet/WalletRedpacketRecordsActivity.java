/*
 * Shows the signed-in user's red packet records as a paged list, switchable between received and
 * sent and limited to a chosen time range. Tab clicks and the range sheet call fetchRecords(true),
 * which starts a new generation, resets paging, clears the adapter and fixes the time window.
 * Scrolling near the bottom calls fetchRecords(false) for the next page of 20. Each response is
 * dropped unless its captured generation still matches. Otherwise it is appended, decides whether
 * more pages remain and refreshes the summary header. The adapter reads recordType when binding,
 * so rows are styled by whichever tab is current.
 */
package com.chat.uikit.wallet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.AppConfig;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.StringIds;
import com.chat.uikit.UikitColorResources;
import com.chat.uikit.ViewIds;
import com.chat.uikit.enity.RedpacketInfo;
import com.chat.uikit.enity.RedpacketList;
import com.chat.uikit.enity.RedpacketSummary;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelType;

import java.util.ArrayList;
import java.util.List;

import api.RedpacketApi;
import app.binding.ProfileBinding;
import app.common.ToastHelper;
import app.network.SimpleCallback;

public class WalletRedpacketRecordsActivity extends WKBaseActivity<ProfileBinding> {
    private final RecordAdapter adapter = new RecordAdapter();

    /**
     * Either "received" or "sent"; it is sent to the API and compared in the tabs, the summary and
     * row binding.
     */
    private String recordType = "received";

    /**
     * Read only on a reset, to compute startTime for the new window.
     */
    private RedpacketRecordRange.Range range = RedpacketRecordRange.Range.HALF_YEAR;

    /**
     * One-based page number; it advances only after a successful response that leaves more records
     * to load.
     */
    private int page = 1;

    /**
     * Server-reported record count, or the loaded row count when the response body is null.
     */
    private long totalCount;

    /**
     * Seconds since the epoch, fixed at each reset so that later pages query the same window as
     * the first.
     */
    private long startTime;

    private long endTime;

    /**
     * Blocks overlapping page loads; a reset ignores it and supersedes the running request through
     * generation.
     */
    private boolean loading;

    private boolean endReached;

    /**
     * Incremented by every reset and by onDestroy; callbacks compare it with the value they
     * captured.
     */
    private int generation;

    @Override
    protected void initView() {
        wkVBinding.avatar.setSize(62, 31);
        wkVBinding.avatar.showAvatar(AppConfig.getInstance().getUid(), WKChannelType.PERSONAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wkVBinding.recyclerView.setLayoutManager(layoutManager);
        wkVBinding.recyclerView.setAdapter(adapter);
        wkVBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Ignore upward scrolls, a request already in flight, and a list with no more
                // pages.
                if (dy <= 0 || loading || endReached) {
                    return;
                }
                // Load the next page shortly before the end of the list is reached
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 4) {
                    // For example, with 20 rows loaded, a last visible position of 16 or more
                    // triggers the next page.
                    fetchRecords(false);
                }
            }
        });
        // Styles the default received tab before the first request.
        updateTabs();
        fetchRecords(true);
    }

    @Override
    protected void initListener() {
        // The layouts from the shared binding act as the received tab, the sent tab and the range
        // filter.
        wkVBinding.actionsLayout.setOnClickListener(this::onReceivedTabClick);
        wkVBinding.footerLayout.setOnClickListener(this::onSentTabClick);
        wkVBinding.moreText.setOnClickListener(this::onFilterClick);
    }

    @Override
    protected ProfileBinding getViewBinding() {
        return ProfileBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(StringIds.redpacket_records_title);
    }

    @Override
    protected void onDestroy() {
        // Any pending callback now sees a mismatched generation and returns without touching
        // views.
        generation += 1;
        loading = false;
        super.onDestroy();
    }

    private void onReceivedTabClick(View view) {
        switchType("received");
    }

    private void onSentTabClick(View view) {
        switchType("sent");
    }

    private void onFilterClick(View view) {
        showFilterSheet();
    }

    private void switchType(String type) {
        // Re-tapping the current tab does not refetch.
        if (TextUtils.equals(recordType, type)) {
            return;
        }
        recordType = type;
        updateTabs();
        fetchRecords(true);
    }

    private void updateTabs() {
        // countText marks the received tab and statusText the sent tab; the best-luck subtitle is
        // shown only for received.
        boolean received = TextUtils.equals(recordType, "received");
        int activeColor = ContextCompat.getColor(this, UikitColorResources.tab_selected_text);
        int mutedColor = Color.parseColor("#666666");
        wkVBinding.countText.setTextColor(received ? activeColor : mutedColor);
        wkVBinding.statusText.setTextColor(received ? mutedColor : activeColor);
        wkVBinding.countText.setTypeface(null, received ? Typeface.BOLD : Typeface.NORMAL);
        wkVBinding.statusText.setTypeface(null, received ? Typeface.NORMAL : Typeface.BOLD);
        wkVBinding.divider.setVisibility(received ? View.VISIBLE : View.INVISIBLE);
        wkVBinding.separator.setVisibility(received ? View.INVISIBLE : View.VISIBLE);
        wkVBinding.subtitleText.setVisibility(received ? View.VISIBLE : View.GONE);
    }

    private void showFilterSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        // Inflated with no parent because the dialog hosts the view.
        View contentView = LayoutInflater.from(this).inflate(LayoutIds.redpacket_range_sheet, null);
        sheet.setContentView(contentView);
        contentView.findViewById(ViewIds.range_half_year).setOnClickListener(view -> selectRange(sheet, RedpacketRecordRange.Range.HALF_YEAR, StringIds.redpacket_range_half_year));
        contentView.findViewById(ViewIds.range_three_months).setOnClickListener(view -> selectRange(sheet, RedpacketRecordRange.Range.THREE_MONTHS, StringIds.redpacket_range_three_months));
        contentView.findViewById(ViewIds.range_one_month).setOnClickListener(view -> selectRange(sheet, RedpacketRecordRange.Range.ONE_MONTH, StringIds.redpacket_range_one_month));
        contentView.findViewById(ViewIds.range_seven_days).setOnClickListener(view -> selectRange(sheet, RedpacketRecordRange.Range.SEVEN_DAYS, StringIds.redpacket_range_seven_days));
        sheet.show();
    }

    private void selectRange(BottomSheetDialog sheet, RedpacketRecordRange.Range selectedRange, int labelRes) {
        // There is no equality check, so choosing the current range still reloads from page 1.
        range = selectedRange;
        wkVBinding.moreText.setText(labelRes);
        sheet.dismiss();
        fetchRecords(true);
    }

    private void fetchRecords(boolean reset) {
        // Paging requests wait for the one in flight; resets go ahead anyway.
        if (!reset && loading) {
            return;
        }
        // A paging request keeps the current generation; a reset takes a new one below.
        int requestGeneration = generation;
        if (reset) {
            requestGeneration = ++generation;
            page = 1;
            endReached = false;
            totalCount = 0L;
            adapter.clear();
            // The window ends now, in seconds, and its start is derived from the selected range.
            endTime = System.currentTimeMillis() / 1000;
            startTime = RedpacketRecordRange.getRangeStart(endTime, range);
            // The spinner is shown only for a reset; timeText serves as the empty-list notice and
            // stays hidden while loading.
            wkVBinding.progressBar.setVisibility(View.VISIBLE);
            wkVBinding.timeText.setVisibility(View.GONE);
        }
        loading = true;
        // Responses of superseded requests are ignored
        final int finalGeneration = requestGeneration;
        // The page size of 20 must match the size check in handleSuccess.
        RedpacketApi.getInstance().getRedpacketRecords(recordType, page, 20, startTime, endTime, new SimpleCallback<RedpacketList>() {
            @Override
            public void onFail(int code, String msg) {
                if (finalGeneration != generation) {
                    return;
                }
                // page is not advanced on failure, so a later scroll retries the same page.
                loading = false;
                wkVBinding.progressBar.setVisibility(View.GONE);
                wkVBinding.timeText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // Falls back to a generic message when the server sends none.
                ToastHelper.getInstance().showToast(TextUtils.isEmpty(msg) ? getString(StringIds.redpacket_records_load_failed) : msg);
            }

            // Not an override; onSuccess forwards here.
            public void handleSuccess(RedpacketList data) {
                if (finalGeneration != generation) {
                    return;
                }
                loading = false;
                wkVBinding.progressBar.setVisibility(View.GONE);
                // A null body or list becomes an empty list, and its size of 0 then marks the end.
                List<RedpacketInfo> items = data == null || data.list == null ? new ArrayList<>() : data.list;
                adapter.appendItems(items);
                totalCount = data == null ? adapter.getItemCount() : data.count;
                // For example, with a count of 45, the pages return 20, 20 and 5 rows. After page
                // two, 40 < 45 and a full page continue the paging, and the 5-row page ends it.
                // With a count of 40, the second page ends it without an extra request.
                endReached = items.size() < 20 || adapter.getItemCount() >= totalCount;
                if (!endReached) {
                    page++;
                }
                // The summary is rebound after every page, not only the first.
                bindSummary(data == null ? null : data.summary);
                wkVBinding.timeText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(RedpacketList result) {
                handleSuccess(result);
            }
        });
    }

    private void bindSummary(RedpacketSummary summary) {
        // Without a summary, the count and amount come from local data, and that amount covers
        // only the loaded pages. The best-luck count falls back to 0.
        long count = summary == null ? totalCount : summary.packet_count;
        long amountCent = summary == null ? adapter.sumAmount(recordType) : summary.amount_cent;
        long bestLuckCount = summary == null ? 0 : summary.best_luck_count;
        if (TextUtils.equals(recordType, "received")) {
            // The sent tab hides subtitleText through updateTabs, so it is set only here.
            wkVBinding.hintText.setText(getString(StringIds.redpacket_received_count, count));
            wkVBinding.subtitleText.setText(getString(StringIds.redpacket_best_luck_count, bestLuckCount));
        } else {
            wkVBinding.hintText.setText(getString(StringIds.redpacket_sent_count, count));
        }
        wkVBinding.nameText.setText(MoneyFormat.formatCents(amountCent));
    }

    private String getChannelTitle(String channelId) {
        // The sender is looked up as a personal channel, preferring its remark over its name, and
        // falls back to an unknown-sender label.
        WKChannel channel = WKIM.getInstance().getChannelManager().getChannel(channelId, WKChannelType.PERSONAL);
        if (channel == null) {
            return getString(StringIds.redpacket_unknown_sender);
        }
        String title = TextUtils.isEmpty(channel.channelRemark) ? channel.channelName : channel.channelRemark;
        return TextUtils.isEmpty(title) ? getString(StringIds.redpacket_unknown_sender) : title;
    }

    private String getGroupName(RedpacketInfo item) {
        // Group rows show the group's name or a default label; all other channel types show the
        // private-chat label.
        if (item.channel_type == WKChannelType.GROUP) {
            WKChannel group = WKIM.getInstance().getChannelManager().getChannel(item.channel_id, WKChannelType.GROUP);
            return group == null || TextUtils.isEmpty(group.channelName) ? getString(StringIds.redpacket_default_group_name) : group.channelName;
        }
        return getString(StringIds.redpacket_private_chat);
    }

    private String buildTypeLabel(RedpacketInfo item) {
        // Only the type "lucky" gets the lucky label; every other value, including null, is
        // labeled normal.
        return getString("lucky".equals(item.type) ? StringIds.redpacket_type_lucky : StringIds.redpacket_type_normal);
    }

    private String buildStatusText(RedpacketInfo item) {
        // display_status takes precedence over status. The checks run in order: finished,
        // refunded, expired, partly claimed, then unclaimed.
        String status = TextUtils.isEmpty(item.display_status) ? item.status : item.display_status;
        if ("finished".equals(status)) {
            return getString(StringIds.redpacket_status_finished);
        }
        if ("refunded".equals(status) || !TextUtils.isEmpty(item.refunded_at)) {
            // A refunded_at value alone also counts as refunded. The refund is total minus
            // claimed, floored at 0: 1000 total and 300 claimed show 700 cents.
            return getString(StringIds.redpacket_status_refunded, MoneyFormat.formatCents(Math.max(0, item.total_amount_cent - item.claimed_amount_cent)));
        }
        if ("expired".equals(status)) {
            return getString(StringIds.redpacket_status_expired);
        }
        // Shows claimed out of total, e.g. 3 of 5.
        if (item.claimed_count > 0) {
            return getString(StringIds.redpacket_status_claimed, item.claimed_count, item.total_count);
        }
        return getString(StringIds.redpacket_status_unclaimed);
    }

    /**
     * Caches the row's views so that binding does not look them up again.
     */
    private static final class RecordViewHolder extends RecyclerView.ViewHolder {
        private final AvatarView avatar;

        private final ImageView sentIcon;

        private final TextView titleText;

        private final TextView timeText;

        private final TextView amountText;

        private final TextView statusText;

        private RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ViewIds.avatar_view);
            sentIcon = itemView.findViewById(ViewIds.sent_icon);
            titleText = itemView.findViewById(ViewIds.title_text);
            timeText = itemView.findViewById(ViewIds.time_text);
            amountText = itemView.findViewById(ViewIds.amount_text);
            statusText = itemView.findViewById(ViewIds.status_text);
        }
    }

    /**
     * Rows are bound by the outer recordType at bind time, which is why every type switch clears
     * the list through a reset.
     */
    private final class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
        private final List<RedpacketInfo> items = new ArrayList<>();

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_redpacket_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            RedpacketInfo item = items.get(position);
            boolean received = TextUtils.equals(recordType, "received");
            // Received rows show the sender avatar; sent rows show an icon instead.
            holder.avatar.setVisibility(received ? View.VISIBLE : View.GONE);
            holder.sentIcon.setVisibility(received ? View.GONE : View.VISIBLE);
            if (received) {
                holder.avatar.setSize(48, 24);
                holder.avatar.showAvatar(item.sender_uid, WKChannelType.PERSONAL);
                holder.titleText.setText(getString(StringIds.redpacket_received_title, getChannelTitle(item.sender_uid), buildTypeLabel(item)));
                holder.amountText.setText(getString(StringIds.redpacket_received_amount, MoneyFormat.formatCents(item.received_amount_cent)));
                holder.statusText.setText(StringIds.redpacket_status_received);
                // The second line is the group or private-chat label joined with the received
                // time; sent rows use the creation time.
                holder.timeText.setText(joinWithDot(getGroupName(item), item.received_at));
            } else {
                holder.titleText.setText(buildTypeLabel(item));
                holder.amountText.setText(getString(StringIds.redpacket_sent_amount, MoneyFormat.formatCents(item.total_amount_cent)));
                holder.statusText.setText(buildStatusText(item));
                holder.timeText.setText(joinWithDot(getGroupName(item), item.created_at));
            }
        }

        private String joinWithDot(String left, String right) {
            // With no time string, only the label is shown, without a dangling separator.
            if (TextUtils.isEmpty(right)) {
                return left;
            }
            return left + " · " + right;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void clear() {
            items.clear();
            // Signals a full data change, since all rows are removed.
            notifyDataSetChanged();
        }

        void appendItems(List<RedpacketInfo> newItems) {
            int start = items.size();
            items.addAll(newItems);
            // Announces only the new rows: appending 20 to 20 existing rows inserts positions 20
            // to 39.
            notifyItemRangeInserted(start, newItems.size());
        }

        /**
         * Sums received amounts for the received type and total amounts otherwise, in cents.
         */
        long sumAmount(String typeName) {
            long total = 0L;
            for (RedpacketInfo item : items) {
                total += TextUtils.equals(typeName, "received") ? item.received_amount_cent : item.total_amount_cent;
            }
            return total;
        }
    }
}
