/*
 * Wraps any object as a cache key. Its digest bytes come from the object's string form, while
 * equality and hashing defer to the object itself.
 */
package app.key;

import app.util.Preconditions;

import java.security.MessageDigest;

import app.image.CacheKey;

public final class ObjectKey implements CacheKey {

    public final Object object;

    public ObjectKey(Object obj) {
        // The object is checked against null here, so the later methods can dereference it without
        // their own check.
        Preconditions.checkNotNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override // app.image.CacheKey
    public final void updateDigest(MessageDigest messageDigest) {
        // Two keys whose objects are unequal but print the same text feed identical bytes, so the
        // digests can match even where equals does not.
        messageDigest.update(this.object.toString().getBytes(CacheKey.CHARSET));
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof ObjectKey)) {
            return false;
        }
        return this.object.equals(((ObjectKey) obj).object);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
