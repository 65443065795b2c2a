/*
 * Holds one wallet ledger entry in public fields; amounts are longs and created_at is a string.
 */
package com.chat.uikit.enity;

public class WalletLedger {
    public String uid;
    public String ledger_no;
    public String direction;
    public long amount_cent;
    public long balance_after_cent;
    public String biz_type;
    public String biz_no;
    public String reason;
    public String counterparty_uid;
    public String created_at;
}
