package com.chat.uikit;

/**
 * The strings that screens and views show, under the names the code gives them.
 */
public final class StringIds {
    public static final int defaultCharityTitle = R.string.default_charity_title;
    public static final int fontSizeMediumLabel = R.string.fontSizeMediumLabel;
    public static final int fontSizeHintLabel = R.string.fontSizeHintLabel;
    public static final int walletTitle = R.string.walletTitle;
    public static final int walletBalanceHiddenDescription = R.string.walletBalanceHiddenDescription;
    public static final int walletBalanceShownDescription = R.string.walletBalanceShownDescription;
    public static final int walletRiskFrozenNotice = R.string.walletRiskFrozenNotice;
    public static final int walletFrozenNotice = R.string.walletFrozenNotice;
    public static final int walletNoTradePasswordNotice = R.string.walletNoTradePasswordNotice;
    public static final int walletLoadFailed = R.string.walletLoadFailed;
    public static final int walletHelpMessage = R.string.walletHelpMessage;
    public static final int wallet_transfer_title = R.string.wallet_transfer_title;
    public static final int wallet_loading = R.string.wallet_loading;
    public static final int wallet_loaded = R.string.wallet_loaded;
    public static final int wallet_load_failed_retry = R.string.wallet_load_failed_retry;
    public static final int wallet_not_ready = R.string.wallet_not_ready;
    public static final int wallet_frozen = R.string.wallet_frozen;
    public static final int wallet_set_password_first = R.string.wallet_set_password_first;
    public static final int wallet_insufficient_balance = R.string.wallet_insufficient_balance;
    public static final int transfer_invalid_input = R.string.transfer_invalid_input;
    public static final int transfer_to_format = R.string.transfer_to_format;
    public static final int wallet_forgot_password_hint = R.string.wallet_forgot_password_hint;
    public static final int transfer_success = R.string.transfer_success;
    public static final int transfer_failed = R.string.transfer_failed;
    public static final int wallet_balance_format = R.string.wallet_balance_format;
    public static final int wallet_ledger_title = R.string.wallet_ledger_title;
    public static final int wallet_ledger_load_failed = R.string.wallet_ledger_load_failed;
    public static final int wallet_ledger_load_more_failed = R.string.wallet_ledger_load_more_failed;
    public static final int wallet_ledger_redpacket_sent = R.string.wallet_ledger_redpacket_sent;
    public static final int wallet_ledger_redpacket_received = R.string.wallet_ledger_redpacket_received;
    public static final int wallet_ledger_redpacket_refund = R.string.wallet_ledger_redpacket_refund;
    public static final int wallet_ledger_transfer = R.string.wallet_ledger_transfer;
    public static final int wallet_ledger_balance_adjustment = R.string.wallet_ledger_balance_adjustment;
    public static final int wallet_ledger_other = R.string.wallet_ledger_other;
    public static final int wallet_ledger_balance_after = R.string.wallet_ledger_balance_after;
    public static final int wallet_password_title = R.string.wallet_password_title;
    public static final int wallet_password_incomplete = R.string.wallet_password_incomplete;
    public static final int wallet_password_load_failed = R.string.wallet_password_load_failed;
    public static final int wallet_password_tap_retry = R.string.wallet_password_tap_retry;
    public static final int wallet_password_enter_current = R.string.wallet_password_enter_current;
    public static final int wallet_password_enter_current_tip = R.string.wallet_password_enter_current_tip;
    public static final int wallet_password_enter_new = R.string.wallet_password_enter_new;
    public static final int wallet_password_set_new = R.string.wallet_password_set_new;
    public static final int wallet_password_enter_new_tip = R.string.wallet_password_enter_new_tip;
    public static final int wallet_password_confirm = R.string.wallet_password_confirm;
    public static final int wallet_password_mismatch = R.string.wallet_password_mismatch;
    public static final int wallet_password_confirm_tip = R.string.wallet_password_confirm_tip;
    public static final int wallet_password_submitting = R.string.wallet_password_submitting;
    public static final int wallet_password_submitting_tip = R.string.wallet_password_submitting_tip;
    public static final int wallet_password_loading = R.string.wallet_password_loading;
    public static final int wallet_password_loading_tip = R.string.wallet_password_loading_tip;
    public static final int wallet_password_next = R.string.wallet_password_next;
    public static final int wallet_password_submit_success = R.string.wallet_password_submit_success;
    public static final int wallet_password_submit_failed = R.string.wallet_password_submit_failed;
    public static final int confirm = R.string.confirm;
    public static final int redpacket_records_title = R.string.redpacket_records_title;
    public static final int redpacket_range_half_year = R.string.redpacket_range_half_year;
    public static final int redpacket_range_three_months = R.string.redpacket_range_three_months;
    public static final int redpacket_range_one_month = R.string.redpacket_range_one_month;
    public static final int redpacket_range_seven_days = R.string.redpacket_range_seven_days;
    public static final int redpacket_records_load_failed = R.string.redpacket_records_load_failed;
    public static final int redpacket_received_count = R.string.redpacket_received_count;
    public static final int redpacket_best_luck_count = R.string.redpacket_best_luck_count;
    public static final int redpacket_sent_count = R.string.redpacket_sent_count;
    public static final int redpacket_unknown_sender = R.string.redpacket_unknown_sender;
    public static final int redpacket_default_group_name = R.string.redpacket_default_group_name;
    public static final int redpacket_private_chat = R.string.redpacket_private_chat;
    public static final int redpacket_type_lucky = R.string.redpacket_type_lucky;
    public static final int redpacket_type_normal = R.string.redpacket_type_normal;
    public static final int redpacket_status_finished = R.string.redpacket_status_finished;
    public static final int redpacket_status_refunded = R.string.redpacket_status_refunded;
    public static final int redpacket_status_expired = R.string.redpacket_status_expired;
    public static final int redpacket_status_claimed = R.string.redpacket_status_claimed;
    public static final int redpacket_status_unclaimed = R.string.redpacket_status_unclaimed;
    public static final int redpacket_received_title = R.string.redpacket_received_title;
    public static final int redpacket_received_amount = R.string.redpacket_received_amount;
    public static final int redpacket_status_received = R.string.redpacket_status_received;
    public static final int redpacket_sent_amount = R.string.redpacket_sent_amount;
    public static final int search_with_member_title = R.string.search_with_member_title;

    private StringIds() {
    }
}
