// Stand-in for CameraX's androidx.camera.core.impl.Config (not served by a registry): the
// members app.camera.CameraConfig calls.
package androidx.camera.core.impl;

/** A read-only set of options, each with a value and a priority. */
public interface Config {

    /** Hands each option whose id starts with idSearchString to the matcher until it returns false. */
    void findOptions(String idSearchString, OptionMatcher matcher);

    Object retrieveOption(Option option);

    OptionPriority getOptionPriority(Option option);

    interface OptionMatcher {
        boolean onOptionMatched(Option option);
    }

    enum OptionPriority {
        ALWAYS_OVERRIDE, REQUIRED, OPTIONAL
    }

    /** An option's id; options are equal when their ids are. */
    final class Option {
        private final String id;

        private Option(String id) {
            this.id = id;
        }

        /**
         * valueClass is ignored in this stub, unlike CameraX, whose Option keeps it.
         */
        public static Option create(String id, Class<?> valueClass) {
            return new Option(id);
        }

        public String getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Option && ((Option) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }
}
