// Stand-in for CameraX's androidx.camera.core.impl.OptionsBundle (not served by a registry).
package androidx.camera.core.impl;

import java.util.Map;
import java.util.TreeMap;

/** Options kept by id, in id order. */
public class OptionsBundle implements Config {
    /**
     * Holds one priority and value per option id, where CameraX's OptionsBundle keeps a value for
     * each priority and answers with the highest.
     */
    final TreeMap<String, Object[]> options = new TreeMap<>();

    /** A copy of every option of the given config. */
    public static OptionsBundle from(Config config) {
        OptionsBundle bundle = new OptionsBundle();
        config.findOptions("", option -> {
            bundle.options.put(option.getId(),
                    new Object[]{option, config.getOptionPriority(option), config.retrieveOption(option)});
            return true;
        });
        return bundle;
    }

    @Override
    public void findOptions(String idSearchString, OptionMatcher matcher) {
        for (Map.Entry<String, Object[]> entry : options.tailMap(idSearchString).entrySet()) {
            if (!entry.getKey().startsWith(idSearchString) || !matcher.onOptionMatched((Option) entry.getValue()[0])) {
                return;
            }
        }
    }

    @Override
    public Object retrieveOption(Option option) {
        return entry(option)[2];
    }

    @Override
    public OptionPriority getOptionPriority(Option option) {
        return (OptionPriority) entry(option)[1];
    }

    private Object[] entry(Option option) {
        Object[] entry = options.get(option.getId());
        if (entry == null) {
            throw new IllegalArgumentException("Option does not exist: " + option.getId());
        }
        return entry;
    }
}
