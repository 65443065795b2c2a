/*
 * Hands out increasing numbers; isCurrent accepts only the latest, and accepts none after cancel.
 */
package com.chat.uikit.wallet;

final class SequenceGuard {
    private int generation;
    private boolean cancelled;

    int next() {
        return ++generation;
    }

    void cancel() {
        generation++;
        cancelled = true;
    }

    boolean isCurrent(int value) {
        return !cancelled && value == generation;
    }
}
