/*
 * Groups transcoders into named buckets whose order is kept in bucketNames, separate from the
 * bucket map. Lookups walk the buckets in that order, and the entries inside each bucket in
 * registration order, so both bucket order and registration order decide result order.
 * setBucketOrder changes only the list of names, never the entries. Every public method locks the
 * instance.
 */
package app.registry;

import app.load.TypeTranscoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Registry of handlers grouped into ordered, named buckets. */
public class TranscoderRegistry {

    private final List bucketNames = new ArrayList();
    private final Map buckets = new HashMap();

    /**
     * A name seen for the first time is appended, so a new bucket comes after all existing ones
     * unless setBucketOrder moves it.
     */
    private synchronized List getOrCreateBucket(String bucketName) {
        if (!bucketNames.contains(bucketName)) {
            bucketNames.add(bucketName);
        }

        List entries = (List) buckets.get(bucketName);
        if (entries == null) {
            entries = new ArrayList();
            buckets.put(bucketName, entries);
        }

        return entries;
    }

    public synchronized void register(
        String bucketName,
        TypeTranscoder transcoder,
        Class decodedClass,
        Class transcodedClass
    ) {
        getOrCreateBucket(bucketName).add(
            new Entry(decodedClass, transcodedClass, transcoder)
        );
    }

    /**
     * Collects every matching transcoder, duplicates included, in bucket order then registration
     * order; the result is empty when none match.
     */
    public synchronized List findAll(Class decodedClass, Class transcodedClass) {
        List result = new ArrayList();

        for (Iterator bucketIt = bucketNames.iterator(); bucketIt.hasNext();) {
            List entries = (List) buckets.get(bucketIt.next());
            // A name can be listed without a bucket when setBucketOrder introduced it before
            // anything was registered under it.
            if (entries == null) continue;

            for (Iterator it = entries.iterator(); it.hasNext();) {
                Entry entry = (Entry) it.next();
                if (entry.matches(decodedClass, transcodedClass)) {
                    result.add(entry.handler);
                }
            }
        }

        return result;
    }

    /**
     * Returns each matching resource class once, in the order it is first met.
     */
    public synchronized List findUnique(Class decodedClass, Class transcodedClass) {
        List result = new ArrayList();

        for (Iterator bucketIt = bucketNames.iterator(); bucketIt.hasNext();) {
            List entries = (List) buckets.get(bucketIt.next());
            if (entries == null) continue;

            for (Iterator it = entries.iterator(); it.hasNext();) {
                Entry entry = (Entry) it.next();
                if (entry.matches(decodedClass, transcodedClass)) {
                    if (!result.contains(entry.resourceClass)) {
                        result.add(entry.resourceClass);
                    }
                }
            }
        }

        return result;
    }

    // Puts the requested buckets first; the remaining ones keep their previous order.
    public synchronized void setBucketOrder(List requestedOrder) {
        // The copy is taken before clearing so the old order is still there to append the leftover
        // buckets from.
        List existingOrder = new ArrayList(bucketNames);
        bucketNames.clear();

        for (Iterator it = requestedOrder.iterator(); it.hasNext();) {
            bucketNames.add((String) it.next());
        }

        // Example: old order [a, b, c] with requested [c, x] gives [c, x, a, b].
        for (Iterator it = existingOrder.iterator(); it.hasNext();) {
            String bucketName = (String) it.next();
            if (!requestedOrder.contains(bucketName)) {
                bucketNames.add(bucketName);
            }
        }
    }

    private static class Entry {

        private final Class dataClass;
        final Class resourceClass;
        final TypeTranscoder handler;

        public Entry(Class dataClass, Class resourceClass, TypeTranscoder handler) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.handler = handler;
        }

        /**
         * Example: an entry registered for Object data and a String resource matches decodedClass
         * String with transcodedClass CharSequence, but not transcodedClass Integer.
         */
        public boolean matches(Class decodedClass, Class transcodedClass) {
            return dataClass.isAssignableFrom(decodedClass)
                && transcodedClass.isAssignableFrom(resourceClass);
        }
    }
}
