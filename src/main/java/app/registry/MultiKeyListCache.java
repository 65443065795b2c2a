/*
 * Maps a triple of classes to a list. get reuses one ClassKey taken from an atomic slot and
 * returns it after the lookup, while put stores a fresh key, since the reused one keeps changing.
 * Null from get means no list was stored for the triple.
 */
package app.registry;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.support.ClassKey;

/** Cache of lists keyed by three classes. */
public class MultiKeyListCache {

    private final AtomicReference<ClassKey> reusableKey = new AtomicReference<>();
    private final ArrayMap<ClassKey, List> cache = new ArrayMap<>();

    public List get(Class dataClass, Class resourceClass, Class transcodeClass) {
        // Emptying the slot means a concurrent get never shares this key; if the slot is empty, a
        // new key is built.
        ClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new ClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        List result;

        synchronized (cache) {
            result = cache.get(key);
        }

        reusableKey.set(key);
        return result;
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, List values) {
        synchronized (cache) {
            // A fresh key is stored because the reusable key is mutated by every later get.
            cache.put(
                new ClassKey(dataClass, resourceClass, transcodeClass),
                values
            );
        }
    }
}
