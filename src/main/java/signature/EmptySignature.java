/*
 * A singleton cache key that writes no bytes to the digest. It does not override equals, so keys
 * compare by identity, and the single shared instance keeps that consistent.
 */
package signature;

import java.security.MessageDigest;

import cache.Key;

public final class EmptySignature implements Key {

    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
