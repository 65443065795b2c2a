package com.chat.uikit;

/**
 * The drawables that screens show, under the names the code gives them.
 */
public final class KeyCodes {
    public static final int walletBalanceHiddenIcon = R.drawable.wallet_eye_closed;
    public static final int walletBalanceShownIcon = R.drawable.wallet_eye_open;
    public static final int ic_wallet_redpacket = R.drawable.ic_wallet_redpacket;
    public static final int ic_wallet_transfer = R.drawable.ic_wallet_transfer;
    public static final int ic_wallet_other = R.drawable.ic_wallet_other;

    private KeyCodes() {
    }
}
