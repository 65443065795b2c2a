/*
 * Wraps a page of WalletLedger entries with a long count.
 */
package com.chat.uikit.enity;

import java.util.List;

public class WalletLedgerList {
    public List<WalletLedger> list;
    public long count;
}
