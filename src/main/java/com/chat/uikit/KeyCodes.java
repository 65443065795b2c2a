/*
 * Holds drawable resource ids in constants, so screens refer to images by these names instead of
 * touching R directly. The wallet balance icons swap between a closed and an open eye, and the
 * wallet entries have their own icons. Eleven constants, first_key to eleventh_key, point in order
 * at redpacket_open_1 to redpacket_open_11. The private constructor keeps the class from being
 * instantiated.
 */
package com.chat.uikit;

/**
 * The drawables that screens show, under the names the code gives them.
 */
public final class KeyCodes {
    /**
     * Hidden maps to the closed-eye drawable and shown maps to the open-eye drawable; swapping
     * them inverts what the balance toggle shows.
     */
    public static final int walletBalanceHiddenIcon = R.drawable.wallet_eye_closed;
    public static final int walletBalanceShownIcon = R.drawable.wallet_eye_open;
    public static final int ic_wallet_redpacket = R.drawable.ic_wallet_redpacket;
    public static final int ic_wallet_transfer = R.drawable.ic_wallet_transfer;
    public static final int ic_wallet_other = R.drawable.ic_wallet_other;
    /**
     * The ordinal in each name matches the file's number: first_key is redpacket_open_1 and
     * eleventh_key is redpacket_open_11.
     */
    public static final int first_key = R.drawable.redpacket_open_1;
    public static final int second_key = R.drawable.redpacket_open_2;
    public static final int third_key = R.drawable.redpacket_open_3;
    public static final int fourth_key = R.drawable.redpacket_open_4;
    public static final int fifth_key = R.drawable.redpacket_open_5;
    public static final int sixth_key = R.drawable.redpacket_open_6;
    public static final int seventh_key = R.drawable.redpacket_open_7;
    public static final int eighth_key = R.drawable.redpacket_open_8;
    public static final int ninth_key = R.drawable.redpacket_open_9;
    public static final int tenth_key = R.drawable.redpacket_open_10;
    public static final int eleventh_key = R.drawable.redpacket_open_11;

    private KeyCodes() {
    }
}
