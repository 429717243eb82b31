/*
 * Holds one value per Option in an ArrayMap, answers lookups with the option's default when a
 * value is unset, and feeds each set value into a disk cache key digest.
 */
package app.image;

import app.image.util.ArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final ArrayMap entries = new ArrayMap(0);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Entries are visited in the map's index order. Each option's updater decides what bytes
        // its key and value add to the digest, and the encoded key is cached on the Option so it
        // is built only once.
        for (int i = 0; i < this.entries.size; ++i) {
            Option key = (Option) this.entries.keyAt(i);
            Object value = this.entries.valueAt(i);
            CacheKeyUpdater updater = key.updater;
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(Key.CHARSET);
            }

            updater.update(key.keyBytes, value, messageDigest);
        }
    }

	/**
     * Returns the value stored for the given {@link Option}, or the option's default value if none
     * is set.
     */
    public Object getValue(Option option) {
        return entries.containsKey(option) ? entries.get(option) : option.value;
    }

    @Override
	public boolean equals(Object o) {
		// Two Options are equal when their maps hold equal entries, and hashCode likewise follows
		// the map.
		if (o instanceof Options) {
			Options other = (Options) o;
			return entries.equals(other.entries);
		}
		return false;
	}

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + entries + '}';
    }
}
