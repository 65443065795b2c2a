/*
 * Turns a ledger entry into display data: a signed amount string, and a Kind that picks the row's
 * icon and label.
 */
package com.chat.uikit.wallet;

import com.chat.uikit.enity.WalletLedger;

/** Ledger amount formatting and entry classification. */
abstract class WalletLedgerFormatter {
    enum Kind {
        TRANSFER,
        REDPACKET_SENT,
        REDPACKET_RECEIVED,
        REDPACKET_REFUND,
        BALANCE_ADJUSTMENT,
        OTHER,
    }

    static String formatAmount(WalletLedger item) {
        if (item == null) {
            return "0.00";
        }
        // Negative amounts are clamped to 0, so the sign comes only from direction. "credit" gets
        // "+", and any other value, null included, gets "-". For example, 1250 cents as a debit
        // becomes "-" followed by formatCents(1250).
        String amount = MoneyFormat.formatCents(Math.max(0L, item.amount_cent));
        return "credit".equals(item.direction) ? "+" + amount : "-" + amount;
    }

    static Kind kindOf(WalletLedger item) {
        // A null item or null biz_type becomes the empty string, which falls to OTHER; a switch on
        // a null String would throw.
        String type = item == null || item.biz_type == null ? "" : item.biz_type;
        switch (type) {
            case "redpacket_send":
                return Kind.REDPACKET_SENT;
            case "redpacket_receive":
                return Kind.REDPACKET_RECEIVED;
            case "redpacket_refund":
                return Kind.REDPACKET_REFUND;
            case "transfer":
            case "transfer_out":
            case "transfer_in":
            case "wallet_transfer":
                return Kind.TRANSFER;
            case "admin_adjust":
                return Kind.BALANCE_ADJUSTMENT;
            default:
                return Kind.OTHER;
        }
    }
}
