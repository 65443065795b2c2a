/*
 * Immutable value holding one Interval, built through SettingsBuilder. A builder can be reused:
 * each build makes a new Settings from the builder's current interval.
 */
package app.model;

/**
 * Wraps a single Interval, which stays null when setInterval is never called.
 */
public final class Settings {

    /**
     * Built with no interval set, so its getInterval returns null.
     */
    private static final Settings DEFAULT = Settings.builder().build();

    /**
     * Package-private, so outside code gets instances only through the builder.
     */
    Settings(Interval interval) {
        this.interval = interval;
    }

    private final Interval interval;

    public static SettingsBuilder builder() {
        return new SettingsBuilder();
    }

    public Interval getInterval() {
        return this.interval;
    }

    public static final class SettingsBuilder {

        private Interval interval = null;

        SettingsBuilder() {
        }

        public Settings build() {
            return new Settings(interval);
        }

        /**
         * Returns the builder for chaining; passing null clears a value set earlier.
         */
        public SettingsBuilder setInterval(Interval interval) {
            this.interval = interval;
            return this;
        }
    }
}
