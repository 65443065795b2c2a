/*
 * Maps a data, decode and transcode class triple to a LoadPath. Lookups recycle one ClassKey
 * through an atomic slot to avoid allocating a key per call, while stores always use a fresh key.
 * A null path is stored as a shared placeholder, so a remembered miss can be told apart from a
 * triple never seen.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.support.ClassKey;
import app.transcode.DefaultTranscoder;

/** Cache of load paths keyed by data, decode and transcode classes. */
public class LoadPathCache {

    /**
     * Placeholder with Object classes and no decoders, stored when put receives null and
     * recognised by isDefault.
     */
    private static final LoadPath DEFAULT_LOAD_PATH = new LoadPath(
        Object.class,
        Object.class,
        Object.class,
        Collections.singletonList(
            new DecodePath(
                Object.class,
                Object.class,
                Object.class,
                Collections.EMPTY_LIST,
                new DefaultTranscoder(),
                null
            )
        ),
        null
    );

    private final ArrayMap<ClassKey, LoadPath> cache = new ArrayMap<>();
    private final AtomicReference<ClassKey> reusableKey = new AtomicReference<>();

    public LoadPath get(Class dataClass, Class decodeClass, Class transcodeClass) {
        ClassKey key = getKey(dataClass, decodeClass, transcodeClass);
        LoadPath result;

        synchronized (cache) {
            result = cache.get(key);
        }

        // Returns the key to the slot for the next lookup; a concurrent caller that found the slot
        // empty just builds its own key.
        reusableKey.set(key);
        return result;
    }

    public boolean isDefault(LoadPath path) {
        return DEFAULT_LOAD_PATH.equals(path);
    }

    private ClassKey getKey(Class dataClass, Class decodeClass, Class transcodeClass) {
        // Taking the key out with getAndSet(null) gives it to one thread at a time, so two lookups
        // never mutate the same key.
        ClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new ClassKey();
        }

        key.set(dataClass, decodeClass, transcodeClass);
        return key;
    }

    public void put(Class dataClass, Class decodeClass, Class transcodeClass, LoadPath path) {
        synchronized (cache) {
            // A new key is required because the recycled one is overwritten by later lookups,
            // which would corrupt the stored entry.
            cache.put(
                new ClassKey(dataClass, decodeClass, transcodeClass),
                path == null ? DEFAULT_LOAD_PATH : path
            );
        }
    }
}
