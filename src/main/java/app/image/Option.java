/*
 * Defines a named option with a default value and a hook that writes it into a message digest.
 * Options stores a value per option and falls back to this default when none is set.
 */
package app.image;

import app.util2.WorkerUtils;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option {

    /**
     * The updater used by of() writes nothing, so such options leave the disk cache key unchanged.
     */
    public static final CacheKeyUpdater EMPTY_UPDATER =
            new CacheKeyUpdater() {
                @Override
                public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    public final String key;
    public final Object value;
    public final CacheKeyUpdater updater;
    /**
     * Filled lazily by Options.updateDiskCacheKey and reused afterwards. It is volatile, so the
     * array one thread fills is visible to other threads.
     */
    public volatile byte[] keyBytes;

    public Option(String key, Object value, CacheKeyUpdater updater) {
        // TextUtils.isEmpty is true for null as well, so both null and "" are rejected.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    public static Option of(Object t, String key) {
        return new Option(key, t, EMPTY_UPDATER);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the key alone. Two options with the same key but different defaults or
        // updaters are equal and share one slot in the map of Options.
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return WorkerUtils.appendTwo(new StringBuilder("Option{key='"), key, "'}");
    }
}
