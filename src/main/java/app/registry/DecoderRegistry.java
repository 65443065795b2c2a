/*
 * Keeps decoders in registration order and hands back the first one registered for the queried
 * class or any supertype of it. Both methods lock the same instance, so a registration and a
 * lookup never interleave.
 */
package app.registry;

import app.load.TypeDecoder;

import java.util.ArrayList;
import java.util.List;

/** Ordered registry of handlers by resource class. */
public class DecoderRegistry {

    private final List<Entry> entries = new ArrayList<>();

    public synchronized void register(Class type, TypeDecoder decoder) {
        entries.add(new Entry(type, decoder));
    }

    public synchronized TypeDecoder find(Class type) {
        for (int i = 0, size = entries.size(); i < size; i++) {
            Entry entry = entries.get(i);
            // The first match wins, so order matters: with Object then String registered,
            // find(String.class) returns the Object decoder.
            if (entry.matches(type)) return entry.decoder;
        }

        // Null means no registered class accepts the type.
        return null;
    }

    private static final class Entry {

        private final Class type;

        final TypeDecoder decoder;

        Entry(Class type, TypeDecoder decoder) {
            this.type = type;
            this.decoder = decoder;
        }

        boolean matches(Class classType) {
            return type.isAssignableFrom(classType);
        }
    }
}
