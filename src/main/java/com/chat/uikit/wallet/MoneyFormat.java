/*
 * Renders cent counts and decimal strings as plain two-decimal text, with zero as the fallback for
 * bad input.
 */
package com.chat.uikit.wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;

abstract class MoneyFormat {
    static String formatCents(long cents) {
        // valueOf(cents, 2) already has two decimals, so 12345 becomes "123.45" and -5 becomes
        // "-0.05".
        return BigDecimal.valueOf(cents, 2)
                .setScale(2, RoundingMode.HALF_UP)
                .toPlainString();
    }

    // Blank, negative or unparsable amounts become "0.00"
    static String normalizeAmount(String amount) {
        if (amount == null || amount.trim().isEmpty()) return formatCents(0L);
        try {
            BigDecimal parsed = new BigDecimal(amount.trim());
            if (parsed.signum() < 0) return formatCents(0L);
            // HALF_UP rounds "1.005" to "1.01" and pads "7" to "7.00".
            return parsed.setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException ignored) {
            return formatCents(0L);
        }
    }
}
