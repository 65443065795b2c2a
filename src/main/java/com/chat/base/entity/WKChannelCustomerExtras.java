/*
 * Static helpers only; the private constructor prevents instances.
 */
package com.chat.base.entity;

/**
 * Reads a channel's extra values, which arrive as numbers or text.
 */
public final class WKChannelCustomerExtras {

    /** The value as an int: a number's int value, a text's parsed number, otherwise 0. */
    public static int intValue(Object value) {
        if (value instanceof Number) {
            // Numbers are truncated and can wrap: 2.9 gives 2, and a Long outside the int range
            // keeps only its low 32 bits.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Text is trimmed first, so " 3 " gives 3, while "1.5" or "abc" gives 0.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private WKChannelCustomerExtras() {
    }
}
