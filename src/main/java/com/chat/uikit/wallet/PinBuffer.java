/*
 * Holds the up to six digits typed so far for the payment PIN; its owner appends, deletes, clears
 * and reads them as a string.
 */
package com.chat.uikit.wallet;

final class PinBuffer {
    private final StringBuilder digits = new StringBuilder(6);

    // Accepts only decimal digits, up to six
    void append(char digit) {
        if (digit < '0' || digit > '9') return;
        if (digits.length() < 6) digits.append(digit);
    }

    void deleteLast() {
        // Deleting from an empty buffer does nothing.
        if (digits.length() > 0) digits.deleteCharAt(digits.length() - 1);
    }

    void clear() {
        digits.setLength(0);
    }

    boolean isFull() {
        return digits.length() == 6;
    }

    int length() {
        return digits.length();
    }

    String getDigits() {
        return digits.toString();
    }
}
