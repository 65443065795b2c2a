/*
 * Checks, in a fixed order, whether the wallet state allows a payment of requiredCent; the first
 * failing check wins, so a frozen wallet with no password reports FROZEN.
 */
package com.chat.uikit.wallet;

import com.chat.uikit.enity.WalletInfo;

/** Wallet state checks before a payment. */
abstract class WalletPaymentGuard {
    enum Result {
        READY,
        LOADING,
        FROZEN,
        PASSWORD_REQUIRED,
        INSUFFICIENT_BALANCE,
    }

    static Result evaluate(WalletInfo info, long requiredCent) {
        if (info == null) {
            return Result.LOADING;
        }
        if (info.risk_frozen == 1 || info.wallet_frozen == 1) {
            return Result.FROZEN;
        }
        if (!info.has_trade_password) {
            return Result.PASSWORD_REQUIRED;
        }
        // A balance equal to the amount is enough: 500 cents against a required 500 gives READY.
        if (info.balance_cent < requiredCent) {
            return Result.INSUFFICIENT_BALANCE;
        }
        return Result.READY;
    }
}
