/*
 * Turns a record filter range into the earliest Unix second to include, counting a fixed number of
 * days back from a given time.
 */
package com.chat.uikit.wallet;

abstract class RedpacketRecordRange {
    enum Range {
        HALF_YEAR(183),
        THREE_MONTHS(90),
        ONE_MONTH(30),
        SEVEN_DAYS(7);

        private final int days;

        Range(int days) {
            this.days = days;
        }

        static int getDays(Range range) {
            return range.days;
        }
    }

    static long getRangeStart(long nowSeconds, Range range) {
        if (range == null) return nowSeconds;
        // Example: nowSeconds 10,000,000 with SEVEN_DAYS subtracts 604,800, giving 9,395,200; a
        // null range gives nowSeconds itself, and the result never goes below 0.
        return Math.max(0L, nowSeconds - ((long) Range.getDays(range)) * 86400L);
    }
}
