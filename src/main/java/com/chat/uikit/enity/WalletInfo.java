/*
 * Holds wallet state in public fields; the balance appears both as a String and as a long cent
 * field.
 */
package com.chat.uikit.enity;

public class WalletInfo {
    public String uid;
    public String balance;
    public long balance_cent;
    public boolean has_trade_password;
    public int risk_frozen;
    public int wallet_frozen;
}
