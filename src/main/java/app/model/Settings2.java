package app.model;

/**
 * Wraps a single Interval, which stays null when setInterval is never called.
 */
public final class Settings2 {

    private static final Settings2 DEFAULT = Settings2.builder().build();

    Settings2(Interval intervals) {
        this.interval = intervals;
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

        public Settings2 build() {
            return new Settings2(interval);
        }

        public SettingsBuilder setInterval(Interval interval) {
            this.interval = interval;
            return this;
        }
    }
}
