/*
 * Keeps an ArrayMap whose hashCode is computed once and reused until the map changes. Each
 * overridden write path zeroes the cache before delegating, and hashCode treats zero as "not yet
 * computed" and refills it from the superclass.
 */
package app.support;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashArrayMap extends ArrayMap {

    private int hashCache;

    @Override
    public void clear() {
        hashCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero is the invalidation marker, so a zeroed cache forces a full recompute from the
        // current entries.
        if (hashCache == 0) {
            hashCache = super.hashCode();
        }
        return hashCache;
    }

    @Override
    public Object put(Object key, Object value) {
        hashCache = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap array) {
        hashCache = 0;
        super.putAll(array);
    }

    @Override
    public Object removeAt(int index) {
        hashCache = 0;
        return super.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        hashCache = 0;
        return super.setValueAt(index, value);
    }
}
