/*
 * Shows the wallet's ledger entries as a list that grows while scrolling, fetching one page of
 * LIST_PAGE_SIZE entries at a time from RedpacketApi. All loading goes through loadLedgers:
 * initView makes the first call, and later calls come from the scroll listener and from taps on
 * the retry text. Each call asks the pager for a page number before sending anything. Responses
 * are appended through LedgerAdapter, which drops repeated ledger numbers, and requestGeneration
 * lets callbacks ignore results that belong to an earlier reset or to a destroyed screen.
 */
package com.chat.uikit.wallet;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.base.WKBaseActivity;
import com.chat.uikit.KeyCodes;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.StringIds;
import com.chat.uikit.ViewIds;
import com.chat.uikit.enity.WalletLedger;
import com.chat.uikit.enity.WalletLedgerList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import api.RedpacketApi;
import app.binding.FragmentPagedListBinding;
import app.common.ToastHelper;
import app.network.SimpleCallback;

public class WalletLedgerActivity extends WKBaseActivity<FragmentPagedListBinding> {
    private static final int LIST_PAGE_SIZE = 20;

    /**
     * Page bookkeeping: nextPage hands out the page to request, recordResult is told how many rows
     * came back against the server total, and release is called after a failed request.
     */
    private final PollSequencer pager = new PollSequencer(LIST_PAGE_SIZE);
    private final LedgerAdapter ledgerAdapter = new LedgerAdapter();
    // Bumped to discard responses of outdated requests.
    private int requestGeneration;

    @Override
    protected FragmentPagedListBinding getViewBinding() {
        return FragmentPagedListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(StringIds.wallet_ledger_title);
    }

    @Override
    protected void initListener() {
        wkVBinding.emptyText.setOnClickListener(this::onRetryClick);
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wkVBinding.list.setLayoutManager(layoutManager);
        wkVBinding.list.setAdapter(ledgerAdapter);
        wkVBinding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging; upward and zero-distance callbacks
                // return here.
                if (dy <= 0) {
                    return;
                }
                // Prefetches when the last visible row is within four of the end: with 20 rows
                // loaded, reaching index 16 (16 >= 20 - 4) asks for more. This can fire on several
                // scroll events in a row, and each one goes through loadLedgers and pager.nextPage
                // again.
                if (layoutManager.findLastVisibleItemPosition() >= ledgerAdapter.getItemCount() - 4) {
                    loadLedgers(false);
                }
            }
        });
        loadLedgers(true);
    }

    @Override
    protected void onDestroy() {
        // Moving the generation on makes any response still in flight return before it touches the
        // views of a destroyed screen.
        requestGeneration++;
        super.onDestroy();
    }

    private void onRetryClick(View v) {
        // With nothing listed, the retry starts over with a reset; otherwise it only asks for the
        // page after the rows already shown.
        loadLedgers(ledgerAdapter.getItemCount() == 0);
    }

    private void loadLedgers(boolean reset) {
        // A reset bumps the generation first so that answers to earlier requests are discarded,
        // then empties the pager, the rows and both status texts.
        if (reset) {
            requestGeneration++;
            pager.reset();
            ledgerAdapter.clear();
            wkVBinding.titleText.setVisibility(View.GONE);
            wkVBinding.emptyText.setVisibility(View.GONE);
        }
        int nextPage = pager.nextPage();
        // A negative page from the pager means no request goes out now.
        if (nextPage < 0) {
            return;
        }
        // Captured so that each callback can tell whether it still belongs to the current listing.
        final int generation = requestGeneration;
        // An empty list shows footerProgress and a non-empty one shows loadingBar; the retry text
        // stays hidden while a request is pending.
        boolean firstLoad = ledgerAdapter.getItemCount() == 0;
        wkVBinding.footerProgress.setVisibility(firstLoad ? View.VISIBLE : View.GONE);
        wkVBinding.loadingBar.setVisibility(firstLoad ? View.GONE : View.VISIBLE);
        wkVBinding.emptyText.setVisibility(View.GONE);
        RedpacketApi.getInstance().getWalletLedgers(nextPage, LIST_PAGE_SIZE, new SimpleCallback<WalletLedgerList>() {
            @Override
            public void onSuccess(WalletLedgerList data) {
                if (generation != requestGeneration) {
                    return;
                }
                hideLoading();
                // A null body or null list counts as an empty page.
                List<WalletLedger> ledgers = data == null || data.list == null ? new ArrayList<>() : data.list;
                ledgerAdapter.addLedgers(ledgers);
                // Without a body the total falls back to the rows already listed, so the pager
                // sees the loaded count equal to the total.
                long total = data == null ? ledgerAdapter.getItemCount() : data.count;
                // Gets the raw page size, not the number kept after deduplication, together with
                // the listed row count and the total.
                pager.recordResult(ledgers.size(), ledgerAdapter.getItemCount(), total);
                // titleText acts as the empty-state notice and shows only when a load finishes
                // with no rows at all.
                wkVBinding.titleText.setVisibility(ledgerAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(int code, String msg) {
                if (generation != requestGeneration) {
                    return;
                }
                // A failure only calls release on the pager and never recordResult.
                pager.release();
                hideLoading();
                // The wording tells a failed first page apart from a failed later page; the server
                // message, when present, is also shown as a toast.
                wkVBinding.emptyText.setText(ledgerAdapter.getItemCount() == 0
                        ? StringIds.wallet_ledger_load_failed : StringIds.wallet_ledger_load_more_failed);
                wkVBinding.emptyText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.getInstance().showToast(msg);
                }
            }
        });
    }

    private void hideLoading() {
        wkVBinding.footerProgress.setVisibility(View.GONE);
        wkVBinding.loadingBar.setVisibility(View.GONE);
    }

    private static final class LedgerViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView time;
        final TextView amount;
        final TextView balance;

        LedgerViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.wallet_ledger_icon_iv);
            title = itemView.findViewById(ViewIds.wallet_ledger_title_tv);
            time = itemView.findViewById(ViewIds.wallet_ledger_time_tv);
            amount = itemView.findViewById(ViewIds.wallet_ledger_amount_tv);
            balance = itemView.findViewById(ViewIds.wallet_ledger_balance_tv);
        }
    }

    /**
     * The three red packet kinds share one icon; BALANCE_ADJUSTMENT and OTHER both fall to the
     * default icon.
     */
    private int iconFor(WalletLedgerFormatter.Kind kind) {
        switch (kind) {
            case REDPACKET_SENT:
            case REDPACKET_RECEIVED:
            case REDPACKET_REFUND:
                return KeyCodes.ic_wallet_redpacket;
            case TRANSFER:
                return KeyCodes.ic_wallet_transfer;
            default:
                return KeyCodes.ic_wallet_other;
        }
    }

    /**
     * Every kind except OTHER has its own label.
     */
    private int labelFor(WalletLedgerFormatter.Kind kind) {
        switch (kind) {
            case REDPACKET_SENT:
                return StringIds.wallet_ledger_redpacket_sent;
            case REDPACKET_RECEIVED:
                return StringIds.wallet_ledger_redpacket_received;
            case REDPACKET_REFUND:
                return StringIds.wallet_ledger_redpacket_refund;
            case TRANSFER:
                return StringIds.wallet_ledger_transfer;
            case BALANCE_ADJUSTMENT:
                return StringIds.wallet_ledger_balance_adjustment;
            default:
                return StringIds.wallet_ledger_other;
        }
    }

    private final class LedgerAdapter extends RecyclerView.Adapter<LedgerViewHolder> {
        private final List<WalletLedger> ledgers = new ArrayList<>();
        /**
         * Ledger numbers already listed, used to skip any entry whose ledger_no has been seen
         * before.
         */
        private final Set<String> ledgerNos = new HashSet<>();

        void addLedgers(List<WalletLedger> newLedgers) {
            int previousSize = ledgers.size();
            for (WalletLedger ledger : newLedgers) {
                if (ledger == null) {
                    continue;
                }
                // Entries with an empty ledger_no are always kept because they cannot be matched;
                // otherwise HashSet.add returns false for a repeat and the entry is skipped.
                if (TextUtils.isEmpty(ledger.ledger_no) || ledgerNos.add(ledger.ledger_no)) {
                    ledgers.add(ledger);
                }
            }
            // Notifies only the rows actually appended; if every entry was a duplicate, the count
            // is 0.
            notifyItemRangeInserted(previousSize, ledgers.size() - previousSize);
        }

        void clear() {
            ledgers.clear();
            ledgerNos.clear();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public LedgerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LedgerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_wallet_ledger, parent, false));
        }

        @Override
        public int getItemCount() {
            return ledgers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull LedgerViewHolder holder, int position) {
            WalletLedger item = ledgers.get(position);
            WalletLedgerFormatter.Kind kind = WalletLedgerFormatter.kindOf(item);
            holder.icon.setImageResource(iconFor(kind));
            holder.title.setText(labelFor(kind));
            // A null or empty creation time shows as blank.
            holder.time.setText(TextUtils.isEmpty(item.created_at) ? "" : item.created_at);
            holder.amount.setText(WalletLedgerFormatter.formatAmount(item));
            // Fills balance_after_cent, formatted by MoneyFormat, into the balance string
            // resource.
            holder.balance.setText(getString(StringIds.wallet_ledger_balance_after,
                    MoneyFormat.formatCents(item.balance_after_cent)));
        }
    }
}
