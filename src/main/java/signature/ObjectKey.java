/*
 * Wraps a non-null object as a cache key. The digest gets the bytes of its toString in the Key
 * charset, while equals and hashCode defer to the wrapped object, so two keys match exactly when
 * their objects are equal.
 */
package signature;

import java.security.MessageDigest;

import cache.Key;

import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {

    private final Object object;

    public ObjectKey(Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
