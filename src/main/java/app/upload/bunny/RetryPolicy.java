/*
 * Computes exponential backoff delays for upload retries. The first attempt waits nothing, and
 * attempt n waits base times 2 to the power n minus 2, capped at the maximum delay.
 */
package app.upload.bunny;

public final class RetryPolicy {
    private final int maxAttempts;
    private final long baseDelayMs;
    private final long maxDelayMs;

    public RetryPolicy(int maxAttempts, long baseDelayMs, long maxDelayMs) {
        // Requires at least one attempt, a non-negative base, and a maximum no smaller than the
        // base.
        if (maxAttempts < 1 || baseDelayMs < 0 || maxDelayMs < baseDelayMs) {
            throw new IllegalArgumentException("TUS 重试参数无效");
        }
        this.maxAttempts = maxAttempts;
        this.baseDelayMs = baseDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    /**
     * With base 500 and max 8000, attempts 2, 3 and 4 give 500, 1000 and 2000, and attempt 7 would
     * be 16000 but returns 8000. The exponent is capped at 30 to keep the shift in range, and an
     * overflowing product also returns the maximum.
     */
    public long delayFor(int attempt) {
        if (attempt <= 1) {
            return 0L;
        }
        int exponent = Math.min(attempt - 2, 30);
        long multiplier = 1L << exponent;
        final long base;
        try {
            base = Math.multiplyExact(baseDelayMs, multiplier);
        } catch (ArithmeticException overflow) {
            return maxDelayMs;
        }
        return Math.min(base, maxDelayMs);
    }
}
