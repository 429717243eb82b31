package app.storage;

import java.util.List;
import java.util.Set;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class StoredValueDatabase {
    public Object transactionRunner;

    public static Object wrapError(StoredValueDatabase database, Exception error, String operation) {
        return null;
    }

    public List readRawJsons(Set ids) {
        return null;
    }
}
