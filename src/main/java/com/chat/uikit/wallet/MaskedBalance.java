/*
 * Picks the balance text to display, masking it when hidden and defaulting blanks.
 */
package com.chat.uikit.wallet;

abstract class MaskedBalance {
    static String maskBalance(String balance, boolean hidden) {
        if (hidden) return "******";
        return balance == null || balance.trim().isEmpty() ? "0.00" : balance;
    }
}
