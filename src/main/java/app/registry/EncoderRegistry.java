/*
 * Keeps encoders in registration order and hands back the first one registered for the queried
 * class or any supertype of it. Both methods lock the same instance, so registration and lookup
 * never interleave.
 */
package app.registry;

import app.load.DataEncoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Ordered registry of encoders by data class. */
public class EncoderRegistry {

    private final List<Entry> entries = new ArrayList<>();

    public synchronized void register(Class type, DataEncoder encoder) {
        entries.add(new Entry(type, encoder));
    }

    public synchronized DataEncoder find(Class type) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
            Entry entry = it.next();
            // The earliest registration wins: with Number then Integer registered,
            // find(Integer.class) returns the Number encoder.
            if (entry.matches(type)) return entry.encoder;
        }

        // Null means nothing registered accepts the type.
        return null;
    }

    private static final class Entry {

        private final Class type;

        final DataEncoder encoder;

        Entry(Class type, DataEncoder encoder) {
            this.type = type;
            this.encoder = encoder;
        }

        boolean matches(Class classType) {
            return type.isAssignableFrom(classType);
        }
    }
}
