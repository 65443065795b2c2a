package com.chat.uikit.wallet;

final class PollSequencer {
    private final int maxAttempts;
    private int attempt = 1;
    private boolean inFlight;
    private boolean failed;

    PollSequencer(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    /**
     * Returns -1 while an attempt is in flight or after failure, so at most one attempt runs at a
     * time.
     */
    int nextAttempt() {
        if (inFlight || failed) {
            return -1;
        }
        inFlight = true;
        return attempt;
    }

    void recordResult(int attempt, int balanceVersion, long noBalanceDeadline) {
        inFlight = false;
        failed = attempt < maxAttempts
                || (noBalanceDeadline > 0L && balanceVersion >= noBalanceDeadline);
        if (!failed) {
            this.attempt++;
        }
    }

    /**
     * Clears the in-flight flag without counting an attempt.
     */
    void release() {
        inFlight = false;
    }

    /**
     * Restores the state to attempt 1, not in flight and not failed.
     */
    void reset() {
        attempt = 1;
        inFlight = false;
        failed = false;
    }
}
