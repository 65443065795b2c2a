/*
 * Validates and scales money amounts held as whole cents, returning -1 instead of throwing
 * whenever input is non-positive, malformed or out of range.
 */
package com.chat.uikit.wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;

abstract class AmountMath {
    // Returns -1 for non-positive input or overflow; with amountIsTotal the amount
    // itself is returned if it gives at least one cent per record.
    static long multiplyChecked(long amountCents, int recordCount, boolean amountIsTotal) {
        if (amountCents <= 0 || recordCount <= 0) return -1L;
        if (!amountIsTotal) {
            try {
                // multiplyExact throws on long overflow instead of wrapping, so Long.MAX_VALUE
                // times 2 ends in the catch and gives -1.
                return Math.multiplyExact(amountCents, recordCount);
            } catch (ArithmeticException exception) {
                return -1L;
            }
        }
        return amountCents >= recordCount ? amountCents : -1L;
    }

    static long parseCents(String rawAmount) {
        if (rawAmount == null || rawAmount.trim().isEmpty()) return -1L;
        long cents;
        try {
            BigDecimal amount = new BigDecimal(rawAmount.trim());
            if (amount.signum() <= 0) return -1L;
            // movePointRight(2) turns "12.34" into 1234; UNNECESSARY throws for a third decimal
            // such as "1.234", and longValueExact throws past the long range.
            cents = amount.movePointRight(2)
                    .setScale(0, RoundingMode.UNNECESSARY)
                    .longValueExact();
        } catch (ArithmeticException | NumberFormatException exception) {
            return -1L;
        }
        return cents;
    }
}
