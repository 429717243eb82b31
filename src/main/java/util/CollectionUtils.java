package util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A copy of the collection to iterate while the collection changes. */
    public static ArrayList snapshot(Collection collection) {
        return new ArrayList(collection);
    }
}
