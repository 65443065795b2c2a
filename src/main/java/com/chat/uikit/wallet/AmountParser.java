package com.chat.uikit.wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;

abstract class AmountParser {
    // Parses a positive amount with at most two decimals into cents; -1 if invalid
    static long parseAmountToCents(String amountStr) {
        if (amountStr == null) return -1L;
        String normalized = amountStr.trim();
        // The regex rejects signs, exponents and more than two decimals before BigDecimal parses
        // anything. "0.00" still passes, and the cents <= 0 check catches it.
        if (!normalized.matches("\\d+(\\.\\d{1,2})?")) return -1L;
        try {
            // A digit string too long for a long fails longValueExact and becomes -1.
            long cents = new BigDecimal(normalized).movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValueExact();
            return cents <= 0 ? -1L : cents;
        } catch (NumberFormatException | ArithmeticException exception) {
            return -1L;
        }
    }
}
