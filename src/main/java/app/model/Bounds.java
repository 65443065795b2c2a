/*
 * Immutable pair of long limits, min and max, made through a chained builder whose two fields
 * start at zero. Each build() call copies the builder's current values, so one builder can produce
 * several independent instances.
 */
package app.model;

public final class Bounds {

    private static final Bounds DEFAULT = Bounds.builder().build();

    /**
     * Package-private, so code outside the package gets instances only from the builder; min and
     * max are stored as given, with no ordering check.
     */
    Bounds(long min, long max) {
        this.min = min;
        this.max = max;
    }

    private final long min;

    private final long max;

    public static BoundsBuilder builder() {
        return new BoundsBuilder();
    }

    public long getMax() {
        return this.max;
    }

    public long getMin() {
        return this.min;
    }

    public static final class BoundsBuilder {

        private long min = 0L;

        private long max = 0L;

        BoundsBuilder() {
        }

        public Bounds build() {
            return new Bounds(min, max);
        }

        public BoundsBuilder setMax(long max) {
            this.max = max;
            return this;
        }

        public BoundsBuilder setMin(long min) {
            this.min = min;
            return this;
        }
    }
}
