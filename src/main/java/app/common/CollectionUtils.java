/*
 * Collection checks that treat null as empty, so callers need no separate null test.
 */
package app.common;

import java.util.Collection;

/**
 * Null-safe checks on collections.
 */
public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection and an empty list both give true.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    private CollectionUtils() {
    }
}
