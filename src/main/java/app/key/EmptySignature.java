/*
 * A cache key that feeds nothing into a message digest, with one shared instance in EMPTY and a
 * fixed string form.
 */
package app.key;

import app.image.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override // app.image.CacheKey
    public final void updateDigest(MessageDigest messageDigest) {
    }

    @Override // java.lang.Object
    public final String toString() {
        return "EmptySignature";
    }
}
