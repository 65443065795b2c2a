/*
 * Immutable start and end pair of longs made through IntervalBuilder, whose fields default to
 * zero. Setters chain, and build() takes the current values, so an untouched builder yields an
 * interval from 0 to 0.
 */
package app.model;

public final class Interval {

    private static final Interval DEFAULT = Interval.builder().build();

    /**
     * Values are stored as given; start is not required to come before end.
     */
    Interval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    private final long start;

    private final long end;

    public static IntervalBuilder builder() {
        return new IntervalBuilder();
    }

    public long getStart() {
        return this.start;
    }

    public long getEnd() {
        return this.end;
    }

    public static final class IntervalBuilder {

        private long start = 0L;

        private long end = 0L;

        IntervalBuilder() {
        }

        public Interval build() {
            return new Interval(start, end);
        }

        public IntervalBuilder setStart(long start) {
            this.start = start;
            return this;
        }

        public IntervalBuilder setEnd(long end) {
            this.end = end;
            return this;
        }
    }
}
